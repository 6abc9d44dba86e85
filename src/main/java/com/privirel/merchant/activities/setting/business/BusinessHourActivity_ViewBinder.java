/*
 * Butter Knife factory for BusinessHourActivity: bind creates a BusinessHourActivity_ViewBinding,
 * which fills the activity's view fields, and returns it as the Unbinder used to release them.
 */
package com.privirel.merchant.activities.setting.business;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusinessHourActivity_ViewBinder implements ViewBinder<BusinessHourActivity> {
  @Override public Unbinder bind(Finder finder, BusinessHourActivity target, Object source) {
    return new BusinessHourActivity_ViewBinding<>(target, finder, source);
  }
}
