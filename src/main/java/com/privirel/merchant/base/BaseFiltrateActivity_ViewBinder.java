/*
 * A Butter Knife factory that creates a BaseFiltrateActivity_ViewBinding, binding the target's
 * views through the given Finder and source.
 */
package com.privirel.merchant.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseFiltrateActivity_ViewBinder implements ViewBinder<BaseFiltrateActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseFiltrateActivity target, Object source) {
    return new BaseFiltrateActivity_ViewBinding<>(target, finder, source);
  }
}
