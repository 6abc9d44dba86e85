/*
 * Binds the phone and code inputs of RegisterLoginActivity and sends clicks on the code label and
 * the next button to getCodeClicked and nextClicked. Both clickable views are kept, so unbind can
 * detach their listeners before it nulls the activity's fields and its own references.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;

public class RegisterLoginActivity_ViewBinding<T extends RegisterLoginActivity> implements Unbinder {
  protected T target;

  private View view2131297325;

  private View view2131296388;

  public RegisterLoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.etLoginPhone = finder.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.etLoginCode = finder.findRequiredViewAsType(source, R.id.et_login_code, "field 'etLoginCode'", EditText.class);
    // The code view is both a field and a click target, so it is found once and then cast to
    // TextView for the field.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getCodeClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view2131297325 = view;
    // Debounced, so rapid taps send only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCodeClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_next, "method 'nextClicked'");
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is cleared at the end of unbind, so a repeat call fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etLoginPhone = null;
    target.etLoginCode = null;
    target.tvGetCode = null;

    view2131297325.setOnClickListener(null);
    view2131297325 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;

    this.target = null;
  }
}
