/*
 * Wires the withdrawal-edit layout into EditWithdrawActivity. Three inputs and two text views
 * become typed fields, and the txt_submit view is found only to route its debounced clicks to
 * submit. unbind reverses this, nulling the fields and detaching the submit listener.
 */
package com.privirel.merchant.activities.setting.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class EditWithdrawActivity_ViewBinding<T extends EditWithdrawActivity>
    extends TitleBarBaseActivity_ViewBinding<T> {
  private View boundSubmitView;

  public EditWithdrawActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mEditAccount = finder.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditAccount'", EditText.class);
    target.mEditCode = finder.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
    target.mTxtGetCode = finder.findRequiredViewAsType(source, R.id.txt_get_code, "field 'mTxtGetCode'", TextView.class);
    target.mTxtPhone = finder.findRequiredViewAsType(source, R.id.txt_phone, "field 'mTxtPhone'", TextView.class);
    // The submit view gets no field on the target, so boundSubmitView is its only reference and is
    // kept so unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'submit'");
    boundSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the local reference does not depend on what the parent does
    // with the inherited target field.
    EditWithdrawActivity target = (EditWithdrawActivity) this.target;

    super.unbind();

    target.mEditName = null;
    target.mEditAccount = null;
    target.mEditCode = null;
    target.mTxtGetCode = null;
    target.mTxtPhone = null;

    boundSubmitView.setOnClickListener(null);
    boundSubmitView = null;
  }
}
