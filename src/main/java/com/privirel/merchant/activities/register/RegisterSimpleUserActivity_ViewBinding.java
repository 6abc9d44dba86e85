/*
 * Fills RegisterSimpleUserActivity's four input fields from the layout and routes the finish
 * button's clicks to finishRegisterClicked. unbind reverses both steps and may run only once,
 * since it clears its own target at the end.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;

public class RegisterSimpleUserActivity_ViewBinding<T extends RegisterSimpleUserActivity> implements Unbinder {
  protected T target;

  /**
   * The finish button is kept only so unbind can remove its listener.
   */
  private View btnFinishRegisterView;

  public RegisterSimpleUserActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.etUserNickname = finder.findRequiredViewAsType(source, R.id.et_user_nickname, "field 'etUserNickname'", EditText.class);
    target.etSimplePassword = finder.findRequiredViewAsType(source, R.id.et_simple_password, "field 'etSimplePassword'", EditText.class);
    target.etSimpleConfirmPassword = finder.findRequiredViewAsType(source, R.id.et_simple_confirm_password, "field 'etSimpleConfirmPassword'", EditText.class);
    target.etUserInvest = finder.findRequiredViewAsType(source, R.id.et_user_invest, "field 'etUserInvest'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_finish_register, "method 'finishRegisterClicked'");
    btnFinishRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.finishRegisterClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUserNickname = null;
    target.etSimplePassword = null;
    target.etSimpleConfirmPassword = null;
    target.etUserInvest = null;

    // Removing the listener drops its captured reference to the activity.
    btnFinishRegisterView.setOnClickListener(null);
    btnFinishRegisterView = null;

    this.target = null;
  }
}
