/*
 * Binds a BaseRecyclerActivity by creating a BaseRecyclerActivity_ViewBinding, which is returned
 * as the Unbinder for later cleanup.
 */
package com.privirel.merchant.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseRecyclerActivity_ViewBinder implements ViewBinder<BaseRecyclerActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseRecyclerActivity target, Object source) {
    return new BaseRecyclerActivity_ViewBinding<>(target, finder, source);
  }
}
