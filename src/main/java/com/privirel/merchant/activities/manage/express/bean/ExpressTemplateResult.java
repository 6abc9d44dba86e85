/*
 * A page result whose entries are ExpressTemplate objects.
 */
package com.privirel.merchant.activities.manage.express.bean;

import com.privirel.merchant.bean.BasePageResult;

public class ExpressTemplateResult extends BasePageResult<ExpressTemplate> {

}
