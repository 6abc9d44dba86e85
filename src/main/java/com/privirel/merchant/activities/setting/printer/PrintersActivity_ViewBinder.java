/*
 * Factory that Butter Knife calls to create a PrintersActivity_ViewBinding for a target, returned
 * as the Unbinder that later releases its views.
 */
package com.privirel.merchant.activities.setting.printer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class PrintersActivity_ViewBinder implements ViewBinder<PrintersActivity> {

  @Override public Unbinder bind(Finder finder, PrintersActivity target, Object source) {
    return new PrintersActivity_ViewBinding<>(target, finder, source);
  }
}
