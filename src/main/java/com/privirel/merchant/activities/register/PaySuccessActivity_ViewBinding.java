/*
 * Wires PaySuccessActivity's restart-login button to openLoginClicked through a debouncing
 * listener, and keeps the view so unbind can detach the listener.
 */
package com.privirel.merchant.activities.register;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class PaySuccessActivity_ViewBinding<T extends PaySuccessActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  private View restartLoginBtnView;

  public PaySuccessActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Fails with the quoted description when the layout has no btn_restart_login.
    view = finder.findRequiredView(source, R.id.btn_restart_login, "method 'openLoginClicked'");
    restartLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLoginClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The base cleanup runs first; afterwards the button's listener is removed and the held view
    // is dropped.
    super.unbind();
    restartLoginBtnView.setOnClickListener(null);
    restartLoginBtnView = null;
  }
}
