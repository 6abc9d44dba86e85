/*
 * ButterKnife entry point for LoginBindActivity. bind creates a LoginBindActivity_ViewBinding,
 * which finds the views and wires the clicks, and returns it as the Unbinder.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginBindActivity_ViewBinder implements ViewBinder<LoginBindActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginBindActivity target, Object source) {
    return new LoginBindActivity_ViewBinding<>(target, finder, source);
  }
}
