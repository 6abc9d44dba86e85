/*
 * Hands ButterKnife a PrinterSetActivity_ViewBinding built from the target, finder and source,
 * returned as the Unbinder used to release it later.
 */
package com.privirel.merchant.activities.setting.printer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterSetActivity_ViewBinder
    implements ViewBinder<PrinterSetActivity> {
  @Override
  public Unbinder bind(Finder finder, PrinterSetActivity target, Object source) {
    return new PrinterSetActivity_ViewBinding<>(target, finder, source);
  }
}
