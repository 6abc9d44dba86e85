/*
 * Butter Knife entry point for BusinessWeekInfoActivity: it creates the binding object, whose
 * Unbinder later releases those bindings.
 */
package com.privirel.merchant.activities.setting.business;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusinessWeekInfoActivity_ViewBinder implements ViewBinder<BusinessWeekInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, BusinessWeekInfoActivity target, Object source) {
    return new BusinessWeekInfoActivity_ViewBinding<>(target, finder, source);
  }
}
