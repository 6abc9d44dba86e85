/*
 * Adds the status text and the settlement-number input to the base filter binding; unbind clears
 * both after the base unbind runs.
 */
package com.privirel.merchant.activities.manage.settlement;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseFiltrateActivity_ViewBinding;

public class SettlementListActivity_ViewBinding<T extends SettlementListActivity> extends BaseFiltrateActivity_ViewBinding<T> {
  public SettlementListActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Both lookups fail with an error that names the field if the layout lacks the id.
    target.mTxtStatus = finder.findRequiredViewAsType(source, R.id.txt_status, "field 'mTxtStatus'", TextView.class);
    target.editCode = finder.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();
    target.mTxtStatus = null;
    target.editCode = null;
  }
}
