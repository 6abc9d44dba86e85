/*
 * Binds a BaseTabPagerActivity by creating a BaseTabPagerActivity_ViewBinding, which is returned
 * as the Unbinder for later cleanup.
 */
package com.privirel.merchant.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseTabPagerActivity_ViewBinder implements ViewBinder<BaseTabPagerActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseTabPagerActivity target, Object source) {
    return new BaseTabPagerActivity_ViewBinding<>(target, finder, source);
  }
}
