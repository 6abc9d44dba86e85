/*
 * Root of the binding chain: it keeps the target and assigns titlebar from R.id.titlebar. unbind
 * nulls that field and its own target, so a second call throws IllegalStateException.
 */
package com.privirel.merchant.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.wedgets.TitleBarView;

public class TitleBarBaseActivity_ViewBinding<T extends TitleBarBaseActivity> implements Unbinder {
  protected T target;

  public TitleBarBaseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titlebar = finder.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;

    this.target = null;
  }
}
