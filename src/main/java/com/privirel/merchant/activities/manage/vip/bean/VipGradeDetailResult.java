/*
 * Binds the generic API result base to a single VipGradeDetail, giving a concrete type for
 * responses that carry one entry.
 */
package com.privirel.merchant.activities.manage.vip.bean;

import com.privirel.merchant.bean.BaseApiResult;

public class VipGradeDetailResult extends BaseApiResult<VipGradeDetail> {
}
