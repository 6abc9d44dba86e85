/*
 * Binds the generic paged-result base to VipGradeDetail, giving a concrete type for paged
 * member-grade lists.
 */
package com.privirel.merchant.activities.manage.vip.bean;

import com.privirel.merchant.bean.BasePageResult;

public class VipGradeDetailPageResult extends BasePageResult<VipGradeDetail> {
}
