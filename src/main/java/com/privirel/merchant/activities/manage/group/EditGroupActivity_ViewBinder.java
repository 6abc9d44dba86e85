/*
 * Links the binding framework to EditGroupActivity: bind creates the view binding that fills the
 * activity's view fields from source.
 */
package com.privirel.merchant.activities.manage.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditGroupActivity_ViewBinder implements ViewBinder<EditGroupActivity> {
  @Override public Unbinder bind(Finder finder, EditGroupActivity target, Object source) {
    return new EditGroupActivity_ViewBinding<>(target, finder, source);
  }
}
