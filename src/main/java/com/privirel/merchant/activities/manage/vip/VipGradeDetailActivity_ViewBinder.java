/*
 * Butter Knife entry point for VipGradeDetailActivity; bind returns a
 * VipGradeDetailActivity_ViewBinding that acts as the Unbinder for the search views.
 */
package com.privirel.merchant.activities.manage.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipGradeDetailActivity_ViewBinder implements ViewBinder<VipGradeDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, VipGradeDetailActivity target, Object source) {
    return new VipGradeDetailActivity_ViewBinding<>(target, finder, source);
  }
}
