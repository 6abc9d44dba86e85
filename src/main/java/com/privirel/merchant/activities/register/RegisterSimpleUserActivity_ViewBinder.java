/*
 * ButterKnife's ViewBinder entry point for RegisterSimpleUserActivity: bind builds the binding
 * that fills the activity's fields and returns it as the Unbinder.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterSimpleUserActivity_ViewBinder implements ViewBinder<RegisterSimpleUserActivity> {
  @Override
  public Unbinder bind(final Finder finder, final RegisterSimpleUserActivity target, Object source) {
    return new RegisterSimpleUserActivity_ViewBinding<>(target, finder, source);
  }
}
