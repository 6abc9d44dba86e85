/*
 * Links ButterKnife to RegisterPermitActivity: bind creates a RegisterPermitActivity_ViewBinding
 * that finds views in the source through the finder and assigns them to the activity's fields.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class RegisterPermitActivity_ViewBinder implements ViewBinder<RegisterPermitActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterPermitActivity target, Object source) {
    return new RegisterPermitActivity_ViewBinding<>(target, finder, source);
  }
}
