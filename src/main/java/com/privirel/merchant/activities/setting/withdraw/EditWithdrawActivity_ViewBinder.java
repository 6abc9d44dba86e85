/*
 * Factory that ButterKnife calls to bind an EditWithdrawActivity; it builds an
 * EditWithdrawActivity_ViewBinding, which is also the Unbinder returned.
 */
package com.privirel.merchant.activities.setting.withdraw;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditWithdrawActivity_ViewBinder
    implements ViewBinder<EditWithdrawActivity> {
  @Override
  public Unbinder bind(Finder finder, EditWithdrawActivity target, Object source) {
    return new EditWithdrawActivity_ViewBinding<>(target, finder, source);
  }
}
