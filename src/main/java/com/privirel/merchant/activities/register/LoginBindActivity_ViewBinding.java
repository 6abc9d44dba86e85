/*
 * ButterKnife binding for LoginBindActivity. The constructor finds the phone and code inputs and
 * the send-code and code labels, assigns them to the activity's fields, and attaches click
 * listeners that call getCodeClicked and onNextClicked. unbind reverses this by nulling the fields
 * and detaching the listeners. Every lookup is required, so a layout lacking one of these ids
 * fails at bind time.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class LoginBindActivity_ViewBinding<T extends LoginBindActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * The send-code view and, below, the next-step button are kept only so unbind can remove their
   * click listeners.
   */
  private View view2131297153;

  private View view2131296930;

  public LoginBindActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.phoneEdit = finder.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.verificationCodeEdit = finder.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'verificationCodeEdit'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'getCodeClicked'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    view2131297153 = view;
    // The debouncing listener drops rapid repeated clicks before they reach getCodeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCodeClicked(p0);
      }
    });
    target.verificationCode = finder.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", TextView.class);
    view = finder.findRequiredView(source, R.id.next_step_button, "method 'onNextClicked'");
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured first so its fields can still be cleared after the base class has
    // unbound.
    T target = this.target;
    super.unbind();

    target.phoneEdit = null;
    target.verificationCodeEdit = null;
    target.sendCode = null;
    target.verificationCode = null;

    view2131297153.setOnClickListener(null);
    view2131297153 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
  }
}
