/*
 * Butter Knife entry point for CreateCouponActivity: bind builds a
 * CreateCouponActivity_ViewBinding, whose constructor does all the lookups, and returns it as the
 * Unbinder.
 */
package com.privirel.merchant.activities.manage.coupon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateCouponActivity_ViewBinder implements ViewBinder<CreateCouponActivity> {
  @Override
  public Unbinder bind(Finder finder, CreateCouponActivity target, Object source) {
    return new CreateCouponActivity_ViewBinding<>(target, finder, source);
  }
}
