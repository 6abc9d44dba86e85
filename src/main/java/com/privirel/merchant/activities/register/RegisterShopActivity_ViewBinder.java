/*
 * ButterKnife binds RegisterShopActivity through this class: bind creates a
 * RegisterShopActivity_ViewBinding for the target, the finder and the source.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterShopActivity_ViewBinder implements ViewBinder<RegisterShopActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterShopActivity target, Object source) {
    return new RegisterShopActivity_ViewBinding<>(target, finder, source);
  }
}
