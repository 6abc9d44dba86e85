/*
 * Butter Knife entry point for CommodityDetailActivity: bind creates a
 * CommodityDetailActivity_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommodityDetailActivity_ViewBinder
  implements ViewBinder<CommodityDetailActivity>
{
  @Override
  public Unbinder bind(Finder finder, CommodityDetailActivity target, Object source) {
    return new CommodityDetailActivity_ViewBinding<>(target, finder, source);
  }
  
}
