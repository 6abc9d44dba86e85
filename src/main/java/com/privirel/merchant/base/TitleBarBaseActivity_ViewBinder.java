/*
 * Binds a TitleBarBaseActivity by creating a TitleBarBaseActivity_ViewBinding, which is returned
 * as the Unbinder for later cleanup.
 */
package com.privirel.merchant.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TitleBarBaseActivity_ViewBinder implements ViewBinder<TitleBarBaseActivity> {
  @Override
  public Unbinder bind(Finder finder, TitleBarBaseActivity target, Object source) {
    return new TitleBarBaseActivity_ViewBinding<>(target, finder, source);
  }
}
