/*
 * Gives ButterKnife a binder for RegisterBankTaxActivity; bind creates the binding, which does the
 * view lookups and click wiring and is returned as the Unbinder.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterBankTaxActivity_ViewBinder implements ViewBinder<RegisterBankTaxActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterBankTaxActivity target, Object source) {
    return new RegisterBankTaxActivity_ViewBinding<>(target, finder, source);
  }
}
