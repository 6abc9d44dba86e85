/*
 * ButterKnife's ViewBinder entry point for SelectOperateTypeActivity: bind creates the binding
 * that fills the activity's fields and hooks its buttons, returning it as the Unbinder.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectOperateTypeActivity_ViewBinder implements ViewBinder<SelectOperateTypeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SelectOperateTypeActivity target, Object source) {
    return new SelectOperateTypeActivity_ViewBinding<>(target, finder, source);
  }
}
