/*
 * Wires the password screen to UpPasswordActivity. The phone, code and input views are assigned to
 * its fields. The code view calls getCode and the confirm button calls submit, each through a
 * debounced listener. unbind reverses this after the base unbind.
 */
package com.privirel.merchant.activities.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class UpPasswordActivity_ViewBinding<T extends UpPasswordActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * These are kept only so unbind can detach their click listeners.
   */
  private View txtCodeView;
  private View btnConfirmView;
  public UpPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);
    target.txtPhone = finder.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    View view;
    // txt_code is found once as a plain View and then cast for the field, so the same instance
    // receives the listener.
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txtCode' and method 'getCode'");
    target.txtCode = finder.castView(view, R.id.txt_code, "field 'txtCode'", TextView.class);
    txtCodeView = view;
    // DebouncingOnClickListener ignores repeated clicks until the previous one has been handled,
    // which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.editCode = finder.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.editNew = finder.findRequiredViewAsType(source, R.id.edit_new, "field 'editNew'", EditText.class);
    target.editRepeat = finder.findRequiredViewAsType(source, R.id.edit_repeat, "field 'editRepeat'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'submit'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpPasswordActivity target = (UpPasswordActivity) this.target;

    super.unbind();

    target.txtPhone = null;
    target.txtCode = null;
    target.editCode = null;
    target.editNew = null;
    target.editRepeat = null;

    // Removing the listeners drops the views' references to the anonymous classes that capture
    // target.
    txtCodeView.setOnClickListener(null);
    txtCodeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
