/*
 * Gives ButterKnife a factory: bind creates a SettlementDetailActivity_ViewBinding, whose
 * constructor assigns the activity's views and whose unbind clears them.
 */
package com.privirel.merchant.activities.manage.settlement;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettlementDetailActivity_ViewBinder implements ViewBinder<SettlementDetailActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SettlementDetailActivity target, Object source) {
    return new SettlementDetailActivity_ViewBinding<>(target, finder, source);
  }
}
