/*
 * Binds the printer settings screen's name label and six receipt-section switches onto fields of
 * the target activity, after the base title-bar binding has run, and sets them back to null on
 * unbind. Each lookup uses findRequiredViewAsType, so a layout missing any of these ids, or
 * holding a view of another type there, fails while binding instead of leaving a null field.
 */
package com.privirel.merchant.activities.setting.printer;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class PrinterSetActivity_ViewBinding<T extends PrinterSetActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public PrinterSetActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.txtName = finder.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.switchHead = finder.findRequiredViewAsType(source, R.id.switch_head, "field 'switchHead'", SwitchMaterial.class);
    target.switchCom = finder.findRequiredViewAsType(source, R.id.switch_com, "field 'switchCom'", SwitchMaterial.class);
    target.switchTotal = finder.findRequiredViewAsType(source, R.id.switch_total, "field 'switchTotal'", SwitchMaterial.class);
    target.switchEnd = finder.findRequiredViewAsType(source, R.id.switch_end, "field 'switchEnd'", SwitchMaterial.class);
    target.switchCustomer = finder.findRequiredViewAsType(source, R.id.switch_customer, "field 'switchCustomer'", SwitchMaterial.class);
    target.switchStore = finder.findRequiredViewAsType(source, R.id.switch_store, "field 'switchStore'", SwitchMaterial.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so clearing the fields below does not
    // depend on this.target once the base class has unbound.
    T target = this.target;

    super.unbind();

    target.txtName = null;
    target.switchHead = null;
    target.switchCom = null;
    target.switchTotal = null;
    target.switchEnd = null;
    target.switchCustomer = null;
    target.switchStore = null;
  }
}
