/*
 * Lets ButterKnife bind a RegisterLoginActivity by building a RegisterLoginActivity_ViewBinding,
 * which is returned as the Unbinder for later release.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterLoginActivity_ViewBinder implements ViewBinder<RegisterLoginActivity> {
  @Override
  public Unbinder bind(final Finder finder, final RegisterLoginActivity target,
      Object source) {
    return new RegisterLoginActivity_ViewBinding<>(target, finder, source);
  }
}
