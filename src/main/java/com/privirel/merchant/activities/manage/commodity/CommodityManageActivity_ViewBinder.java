/*
 * Supplies the ButterKnife ViewBinder for CommodityManageActivity, returning a
 * CommodityManageActivity_ViewBinding for the given target, finder and source.
 */
package com.privirel.merchant.activities.manage.commodity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommodityManageActivity_ViewBinder implements ViewBinder<CommodityManageActivity> {
  @Override
  public Unbinder bind(Finder finder, CommodityManageActivity target, Object source) {
    return new CommodityManageActivity_ViewBinding<>(target, finder, source);
  }
}
