/*
 * Butter Knife binder for RoleEditActivity; bind hands everything to RoleEditActivity_ViewBinding,
 * which looks up the views and is returned as the Unbinder.
 */
package com.privirel.merchant.activities.manage.role;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoleEditActivity_ViewBinder implements ViewBinder<RoleEditActivity> {
  @Override
  public Unbinder bind(Finder finder, RoleEditActivity target, Object source) {
    return new RoleEditActivity_ViewBinding<>(target, finder, source);
  }
}
