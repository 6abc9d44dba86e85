/*
 * Butter Knife binder for ClassifyActivity: bind creates a ClassifyActivity_ViewBinding for the
 * target and source and returns it as the Unbinder.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassifyActivity_ViewBinder
  implements ViewBinder<ClassifyActivity>
{
  @Override
  public Unbinder bind(Finder finder, ClassifyActivity target, Object source) {
    return new ClassifyActivity_ViewBinding<>(target, finder, source);
  }
  
}
