/*
 * A page result whose entries are AreaBean region nodes.
 */
package com.privirel.merchant.activities.manage.express.bean;

import com.privirel.merchant.bean.BasePageResult;

public class AreaResult extends BasePageResult<AreaBean> {

}
