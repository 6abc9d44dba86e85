/*
 * Fills RoleEditActivity's name field, intro field and recycler by view id after the title-bar
 * base binding runs, and sets them back to null on unbind, after the base unbind. Each lookup uses
 * findRequiredViewAsType, whose description string names the field when the view is missing or of
 * another type.
 */
package com.privirel.merchant.activities.manage.role;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class RoleEditActivity_ViewBinding<T extends RoleEditActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public RoleEditActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.editName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editIntro = finder.findRequiredViewAsType(source, R.id.edit_intro, "field 'editIntro'", EditText.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.editName = null;
    target.editIntro = null;
    target.recyclerView = null;
  }
}
