/*
 * Builds the view binding for SelecteGroupActivity, handing the finder, target and source to
 * SelecteGroupActivity_ViewBinding.
 */
package com.privirel.merchant.activities.manage.commodity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelecteGroupActivity_ViewBinder implements ViewBinder<SelecteGroupActivity> {
  @Override
  public Unbinder bind(Finder finder, SelecteGroupActivity target, Object source) {
    return new SelecteGroupActivity_ViewBinding<>(target, finder, source);
  }
}
