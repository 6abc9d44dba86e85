package com.privirel.merchant.activities.manage.bill;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for FiltrateProtectBillActivity: bind returns a new
 * FiltrateProtectBillActivity_ViewBinding for the target and source.
 */
public final class FiltrateProtectBillActivity_ViewBinder
    implements ViewBinder<FiltrateProtectBillActivity> {
  @Override
  public Unbinder bind(Finder finder, FiltrateProtectBillActivity target, Object source) {
    return new FiltrateProtectBillActivity_ViewBinding<>(target, finder, source);
  }
}
