/*
 * Wires the company registration form of RegisterCompanyActivity to its views through ButterKnife,
 * after the parent binding has done its own work. The constructor fills the activity's input
 * fields and attaches a debounced click handler to the next button. unbind reverses each step, so
 * afterwards the activity holds no references to these views.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class RegisterCompanyActivity_ViewBinding<T extends RegisterCompanyActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can detach the click listener from the next button.
   */
  private View view2131297083;

  public RegisterCompanyActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup fails with the quoted field description if the id is missing from the layout or
    // the view is not of the given class. A layout change therefore shows up at bind time rather
    // than as a later null.
    target.stepViewCompany = finder.findRequiredViewAsType(source, R.id.step_view_company, "field 'stepViewCompany'", FrameLayout.class);
    target.etCompanyName = finder.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    target.etCompanyAddress = finder.findRequiredViewAsType(source, R.id.et_company_address, "field 'etCompanyAddress'", EditText.class);
    target.etCompanyPhone = finder.findRequiredViewAsType(source, R.id.et_company_phone, "field 'etCompanyPhone'", EditText.class);
    target.etCompanyEmail = finder.findRequiredViewAsType(source, R.id.et_company_email, "field 'etCompanyEmail'", EditText.class);
    target.etMemberNumber = finder.findRequiredViewAsType(source, R.id.et_member_number, "field 'etMemberNumber'", EditText.class);
    target.etRegisterMoney = finder.findRequiredViewAsType(source, R.id.et_register_money, "field 'etRegisterMoney'", EditText.class);
    target.etContactName = finder.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", EditText.class);
    target.etContactPhone = finder.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'etContactPhone'", EditText.class);
    view2131297083 = finder.findRequiredView(source, R.id.register_company_next, "method 'nextBtnClicked'");
    // Debounced, so taps in quick succession reach nextBtnClicked once rather than repeatedly.
    view2131297083.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBtnClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so the form fields can still be cleared through a local
    // reference, whatever the parent does with its own field.
    RegisterCompanyActivity target = this.target;
    super.unbind();

    target.stepViewCompany = null;
    target.etCompanyName = null;
    target.etCompanyAddress = null;
    target.etCompanyPhone = null;
    target.etCompanyEmail = null;
    target.etMemberNumber = null;
    target.etRegisterMoney = null;
    target.etContactName = null;
    target.etContactPhone = null;

    // Detaches the listener before dropping the reference, so the button no longer calls back into
    // the activity.
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
  }
}
