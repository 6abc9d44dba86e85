/*
 * Hands ButterKnife a GroupManageActivity_ViewBinding that binds this screen's views and click
 * handlers.
 */
package com.privirel.merchant.activities.manage.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupManageActivity_ViewBinder implements ViewBinder<GroupManageActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupManageActivity target, Object source) {
    return new GroupManageActivity_ViewBinding<>(target, finder, source);
  }
}
