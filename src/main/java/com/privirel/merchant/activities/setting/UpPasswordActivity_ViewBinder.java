/*
 * Butter Knife factory for UpPasswordActivity: bind creates an UpPasswordActivity_ViewBinding,
 * which performs all lookups and listener setup, and returns it as the Unbinder.
 */
package com.privirel.merchant.activities.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpPasswordActivity_ViewBinder implements ViewBinder<UpPasswordActivity> {
  @Override public Unbinder bind(Finder finder, UpPasswordActivity target, Object source) {
    return new UpPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
