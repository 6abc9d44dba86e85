/*
 * Sets OpinionActivity's editIntro and recycler from the layout ids edit_intro and recycler.
 * unbind runs the parent's unbind and then sets both fields to null.
 */
package com.privirel.merchant.activities.setting;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class OpinionActivity_ViewBinding<T extends OpinionActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public OpinionActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType fails when the id is missing or the view is the wrong type, and the
    // quoted description names the field in that error.
    target.editIntro = finder.findRequiredViewAsType(source, R.id.edit_intro, "field 'editIntro'", EditText.class);
    target.recycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.editIntro = null;
    target.recycler = null;
  }
}
