/*
 * Hands ButterKnife a BLESearchActivity_ViewBinding for the given activity; the returned Unbinder
 * is what later releases those view fields.
 */
package com.privirel.merchant.activities.setting.printer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BLESearchActivity_ViewBinder
    implements ViewBinder<BLESearchActivity> {
  @Override
  public Unbinder bind(Finder finder, BLESearchActivity target, Object source) {
    return new BLESearchActivity_ViewBinding<>(target, finder, source);
  }
}
