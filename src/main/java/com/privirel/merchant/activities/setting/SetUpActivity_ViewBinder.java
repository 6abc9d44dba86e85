/*
 * ButterKnife factory whose bind builds a SetUpActivity_ViewBinding for the activity and the given
 * source.
 */
package com.privirel.merchant.activities.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetUpActivity_ViewBinder implements ViewBinder<SetUpActivity> {
  @Override
  public Unbinder bind(Finder finder, SetUpActivity target, Object source) {
    return new SetUpActivity_ViewBinding<>(target, finder, source);
  }
}
