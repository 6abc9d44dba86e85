/*
 * ButterKnife factory whose bind creates a StoreInfoActivity_ViewBinding for the activity and the
 * given source.
 */
package com.privirel.merchant.activities.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreInfoActivity_ViewBinder implements ViewBinder<StoreInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, StoreInfoActivity target, Object source) {
    return new StoreInfoActivity_ViewBinding<>(target, finder, source);
  }
}
