/*
 * Factory that ButterKnife calls to create a ForgetPassword_ViewBinding for a target activity and
 * its view source.
 */
package com.privirel.merchant.activities.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetPassword_ViewBinder implements ViewBinder<ForgetPassword> {
  @Override
  public Unbinder bind(Finder finder, ForgetPassword target, Object source) {
    return new ForgetPassword_ViewBinding<>(target, finder, source);
  }
}
