/*
 * Looks up ClassifyActivity's search box and two lists in the source hierarchy after the parent
 * binding has run, and sets those fields back to null on unbind.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class ClassifyActivity_ViewBinding<T extends ClassifyActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public ClassifyActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // These are required lookups: a missing id or a wrong view type throws here, at bind time,
    // instead of leaving a null field.
    target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.recyclerLeft = finder.findRequiredViewAsType(source, R.id.recycler_left, "field 'recyclerLeft'", RecyclerView.class);
    target.recyclerRight = finder.findRequiredViewAsType(source, R.id.recycler_right, "field 'recyclerRight'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.editSearch = null;
    target.recyclerLeft = null;
    target.recyclerRight = null;
  }
}
