/*
 * Gives ButterKnife a binder for ExpressEditActivity. bind builds an
 * ExpressEditActivity_ViewBinding, which looks up the views and is returned as the Unbinder that
 * later clears them.
 */
package com.privirel.merchant.activities.manage.express;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpressEditActivity_ViewBinder implements ViewBinder<ExpressEditActivity> {
  @Override
  public Unbinder bind(Finder finder, ExpressEditActivity target, Object source) {
    return new ExpressEditActivity_ViewBinding<>(target, finder, source);
  }
}
