/*
 * Butter Knife entry point that builds the binding which wires VerifyResultActivity's views and
 * click handler from the given finder and view source.
 */
package com.privirel.merchant.activities.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyResultActivity_ViewBinder implements ViewBinder<VerifyResultActivity> {
  @Override
  public Unbinder bind(Finder finder, VerifyResultActivity target, Object source) {
    return new VerifyResultActivity_ViewBinding<>(target, finder, source);
  }
}
