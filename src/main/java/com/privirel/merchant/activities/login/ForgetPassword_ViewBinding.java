/*
 * Binds ForgetPassword's views by id, assigning the target's fields in its constructor. It
 * attaches debounced click listeners on get_code, is_password_show and reset_password that all
 * call onViewClicked. It keeps those three views so unbind can detach their listeners. unbind then
 * nulls every bound field and the target.
 */
package com.privirel.merchant.activities.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;

public class ForgetPassword_ViewBinding<T extends ForgetPassword> implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * These views are held only so unbind can remove their click listeners.
   */
  private View getCodeView;

  private View isPasswordShowView;

  private View resetPasswordView;

  public ForgetPassword_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups fail, naming the field in the message, if the view is missing or of another
    // type.
    target.telephone = finder.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", EditText.class);
    target.code = finder.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeView = view;
    // The debounced listener drops a repeat tap that arrives before clicks are re-enabled, then
    // forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.is_password_show, "field 'isPasswordShow' and method 'onViewClicked'");
    target.isPasswordShow = finder.castView(view, R.id.is_password_show, "field 'isPasswordShow'", ImageView.class);
    isPasswordShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = finder.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'onViewClicked'");
    target.resetPassword = finder.castView(view, R.id.reset_password, "field 'resetPassword'", TextView.class);
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here instead of failing on the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.telephone = null;
    target.code = null;
    target.getCode = null;
    target.isPasswordShow = null;
    target.password = null;
    target.resetPassword = null;

    // Detaching the listeners drops their reference to the target activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    isPasswordShowView.setOnClickListener(null);
    isPasswordShowView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;

    this.target = null;
  }
}
