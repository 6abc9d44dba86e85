/*
 * Builds the AreaChoiceActivity view binding, passing the finder and source so its views are
 * looked up and assigned.
 */
package com.privirel.merchant.activities.manage.express;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AreaChoiceActivity_ViewBinder implements ViewBinder<AreaChoiceActivity> {
  @Override public Unbinder bind(Finder finder, AreaChoiceActivity target, Object source) {
    return new AreaChoiceActivity_ViewBinding<>(target, finder, source);
  }
}
