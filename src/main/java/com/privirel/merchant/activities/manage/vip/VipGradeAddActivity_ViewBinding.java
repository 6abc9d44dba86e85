/*
 * Assigns VipGradeAddActivity's form views by id, including the cash-on-delivery row and switch,
 * after the parent binding has run; unbind sets them back to null. Each lookup is required, so a
 * missing id or a wrong view type fails at once instead of leaving a null field for onCreate.
 */
package com.privirel.merchant.activities.manage.vip;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class VipGradeAddActivity_ViewBinding<T extends VipGradeAddActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public VipGradeAddActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.editName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", TextView.class);
    target.editSort = finder.findRequiredViewAsType(source, R.id.edit_sort, "field 'editSort'", TextView.class);
    target.txtConfirm = finder.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    target.linExpress = finder.findRequiredViewAsType(source, R.id.lin_express, "field 'linExpress'", LinearLayout.class);
    target.switchExpress = finder.findRequiredViewAsType(source, R.id.switch_express, "field 'switchExpress'", SwitchMaterial.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local before super.unbind() keeps the clearing below independent of
    // whether the parent drops its reference.
    T target = this.target;
    super.unbind();

    target.editName = null;
    target.editSort = null;
    target.txtConfirm = null;
    target.linExpress = null;
    target.switchExpress = null;
  }
}
