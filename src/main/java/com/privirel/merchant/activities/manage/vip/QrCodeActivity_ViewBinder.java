/*
 * Butter Knife entry point for QrCodeActivity: bind creates a QrCodeActivity_ViewBinding, which
 * finds the views and is also the Unbinder that releases them.
 */
package com.privirel.merchant.activities.manage.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QrCodeActivity_ViewBinder implements ViewBinder<QrCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, QrCodeActivity target, Object source) {
    return new QrCodeActivity_ViewBinding<>(target, finder, source);
  }
}
