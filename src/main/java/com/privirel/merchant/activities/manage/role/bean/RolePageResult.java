/*
 * Paged API result whose rows are RoleDetail entries.
 */
package com.privirel.merchant.activities.manage.role.bean;

import com.privirel.merchant.bean.BasePageResult;

public class RolePageResult extends BasePageResult<RoleDetail> {
}
