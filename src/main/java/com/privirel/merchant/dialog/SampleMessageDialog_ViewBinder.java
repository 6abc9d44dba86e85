/*
 * Lets ButterKnife bind a SampleMessageDialog by building its view binding from the given finder
 * and source; the returned Unbinder later clears those bindings.
 */
package com.privirel.merchant.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SampleMessageDialog_ViewBinder
implements ViewBinder<SampleMessageDialog> {
  @Override
  public Unbinder bind(Finder finder, SampleMessageDialog target, Object source) {
    return new SampleMessageDialog_ViewBinding<>(target, finder, source);
  }
}
