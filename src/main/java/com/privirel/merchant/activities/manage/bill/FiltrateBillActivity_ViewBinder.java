/*
 * Butter Knife entry point for FiltrateBillActivity: bind builds a
 * FiltrateBillActivity_ViewBinding that assigns the activity's filter fields from the given
 * source.
 */
package com.privirel.merchant.activities.manage.bill;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FiltrateBillActivity_ViewBinder implements ViewBinder<FiltrateBillActivity> {
  @Override
  public Unbinder bind(Finder finder, FiltrateBillActivity target, Object source) {
    return new FiltrateBillActivity_ViewBinding<>(target, finder, source);
  }
}
