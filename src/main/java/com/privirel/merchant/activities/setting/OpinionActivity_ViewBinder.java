/*
 * ButterKnife factory whose bind creates an OpinionActivity_ViewBinding that fills the activity's
 * view fields from source through the Finder.
 */
package com.privirel.merchant.activities.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionActivity_ViewBinder implements ViewBinder<OpinionActivity> {
  @Override
  public Unbinder bind(Finder finder, OpinionActivity target, Object source) {
    return new OpinionActivity_ViewBinding<>(target, finder, source);
  }
}
