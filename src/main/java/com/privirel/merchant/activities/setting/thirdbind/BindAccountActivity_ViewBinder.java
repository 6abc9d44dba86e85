/*
 * Supplies the view binding for BindAccountActivity: bind creates a
 * BindAccountActivity_ViewBinding, which wires the activity's views, and returns it as the
 * Unbinder.
 */
package com.privirel.merchant.activities.setting.thirdbind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindAccountActivity_ViewBinder implements ViewBinder<BindAccountActivity> {
  @Override public Unbinder bind(Finder finder, BindAccountActivity target, Object source) {
    return new BindAccountActivity_ViewBinding<>(target, finder, source);
  }
}
