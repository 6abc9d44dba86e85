/*
 * Fills ExpressEditActivity's view fields from its layout when constructed, and sets them back to
 * null in unbind. The superclass constructor runs first, so the title bar views are bound before
 * these fields. Each lookup is required and typed. A missing id or a view of another type fails
 * during binding, with the quoted field name in the message.
 */
package com.privirel.merchant.activities.manage.express;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class ExpressEditActivity_ViewBinding<T extends ExpressEditActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public ExpressEditActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // edit_name is bound as a TextView. The activity casts it to EditText where it needs
    // setSelection.
    target.txtName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'txtName'", TextView.class);
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.radioWeight = finder.findRequiredViewAsType(source, R.id.radio_weight, "field 'radioWeight'", RadioButton.class);
    target.radioCount = finder.findRequiredViewAsType(source, R.id.radio_count, "field 'radioCount'", RadioButton.class);
    target.txtAdd = finder.findRequiredViewAsType(source, R.id.txt_add, "field 'txtAdd'", TextView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind(), so the fields can still be cleared
    // after the superclass finishes its own unbinding.
    T target = this.target;
    super.unbind();

    target.txtName = null;
    target.radioGroup = null;
    target.radioWeight = null;
    target.radioCount = null;
    target.txtAdd = null;
    target.recyclerView = null;
  }
}
