/*
 * Creates a BillFragment_ViewBinding for the target and source, returning it as the Unbinder that
 * later releases those bindings.
 */
package com.privirel.merchant.activities.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillFragment_ViewBinder implements ViewBinder<BillFragment> {
  @Override
  public Unbinder bind(Finder finder, BillFragment target, Object source) {
    return new BillFragment_ViewBinding<>(target, finder, source);
  }
}
