/*
 * Factory ButterKnife uses to bind a WithdrawAccountActivity, returning a new
 * WithdrawAccountActivity_ViewBinding that also serves as the Unbinder.
 */
package com.privirel.merchant.activities.setting.withdraw;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawAccountActivity_ViewBinder
    implements ViewBinder<WithdrawAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, WithdrawAccountActivity target, Object source) {
    return new WithdrawAccountActivity_ViewBinding<>(target, finder, source);
  }
}
