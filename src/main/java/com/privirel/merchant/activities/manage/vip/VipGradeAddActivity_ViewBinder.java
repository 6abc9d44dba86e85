/*
 * Butter Knife entry point for VipGradeAddActivity: bind returns a
 * VipGradeAddActivity_ViewBinding, which binds the views and later unbinds them.
 */
package com.privirel.merchant.activities.manage.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipGradeAddActivity_ViewBinder implements ViewBinder<VipGradeAddActivity> {
  @Override
  public Unbinder bind(Finder finder, VipGradeAddActivity target, Object source) {
    return new VipGradeAddActivity_ViewBinding<>(target, finder, source);
  }
}
