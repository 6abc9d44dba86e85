/*
 * Gives ButterKnife a factory: bind creates a SettlementListActivity_ViewBinding, whose
 * constructor assigns the status and code views and whose unbind clears them.
 */
package com.privirel.merchant.activities.manage.settlement;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettlementListActivity_ViewBinder implements ViewBinder<SettlementListActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SettlementListActivity target, Object source) {
    return new SettlementListActivity_ViewBinding<>(target, finder, source);
  }
}
