/*
 * Fills EditGroupActivity's six view fields by id after the title-bar base binding has run, and
 * nulls them again in unbind. findRequiredViewAsType fails with the quoted field name when a view
 * is missing or has another type.
 */
package com.privirel.merchant.activities.manage.group;

import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class EditGroupActivity_ViewBinding<T extends EditGroupActivity> extends TitleBarBaseActivity_ViewBinding<T> {

  public EditGroupActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.txtGroup = finder.findRequiredViewAsType(source, R.id.edit_group, "field 'txtGroup'", TextView.class);
    target.txtParent = finder.findRequiredViewAsType(source, R.id.txt_parent, "field 'txtParent'", TextView.class);
    target.txtSort = finder.findRequiredViewAsType(source, R.id.edit_sort, "field 'txtSort'", TextView.class);
    target.txtConfirm = finder.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    target.radioYes = finder.findRequiredViewAsType(source, R.id.radio_yes, "field 'radioYes'", RadioButton.class);
    target.radioNo = finder.findRequiredViewAsType(source, R.id.radio_no, "field 'radioNo'", RadioButton.class);
  }

  @Override public void unbind() {
    // The target is read into a local before super.unbind runs, so the fields can still be cleared
    // through it afterwards.
    T target = this.target;
    super.unbind();

    // Nulling each field drops the activity's references to the views once they are unbound.
    target.txtGroup = null;
    target.txtParent = null;
    target.txtSort = null;
    target.txtConfirm = null;
    target.radioYes = null;
    target.radioNo = null;
  }
}
