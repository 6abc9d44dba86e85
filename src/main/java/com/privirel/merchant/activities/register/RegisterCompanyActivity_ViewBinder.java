/*
 * Lets ButterKnife bind a RegisterCompanyActivity by handing the finder, the activity and the view
 * source to a new RegisterCompanyActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterCompanyActivity_ViewBinder
    implements ViewBinder<RegisterCompanyActivity> {
  @Override
  public Unbinder bind(final Finder finder, final RegisterCompanyActivity target,
      Object source) {
    return new RegisterCompanyActivity_ViewBinding<>(target, finder, source);
  }
}
