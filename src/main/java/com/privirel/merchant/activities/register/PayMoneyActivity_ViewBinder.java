/*
 * ButterKnife entry point for PayMoneyActivity. bind creates a PayMoneyActivity_ViewBinding, which
 * finds the views and wires the pay click, and returns it as the Unbinder.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayMoneyActivity_ViewBinder implements ViewBinder<PayMoneyActivity> {
  @Override
  public Unbinder bind(Finder finder, PayMoneyActivity target, Object source) {
    return new PayMoneyActivity_ViewBinding<>(target, finder, source);
  }
}
