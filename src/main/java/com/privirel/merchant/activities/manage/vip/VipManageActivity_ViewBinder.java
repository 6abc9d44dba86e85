/*
 * Gives ButterKnife a VipManageActivity_ViewBinding for the target activity, which finds its views
 * and assigns them to its fields.
 */
package com.privirel.merchant.activities.manage.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipManageActivity_ViewBinder implements ViewBinder<VipManageActivity> {
  @Override
  public Unbinder bind(Finder finder, VipManageActivity target, Object source) {
    return new VipManageActivity_ViewBinding<>(target, finder, source);
  }
}
