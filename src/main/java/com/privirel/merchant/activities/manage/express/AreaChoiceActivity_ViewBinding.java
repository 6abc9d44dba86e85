/*
 * Finds the header box, its background, its text and the region list in the activity's layout by
 * id and assigns them to the activity's fields; unbind runs the parent's unbind, then nulls those
 * fields.
 */
package com.privirel.merchant.activities.manage.express;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class AreaChoiceActivity_ViewBinding<T extends AreaChoiceActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public AreaChoiceActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup fails with an exception if the id is missing or the view has another type.
    target.txtCheck = finder.findRequiredViewAsType(source, R.id.txt_check, "field 'txtCheck'", TextView.class);
    target.lineCheck = finder.findRequiredViewAsType(source, R.id.lin_check, "field 'lineCheck'", LinearLayout.class);
    target.lineCheckBg = finder.findRequiredViewAsType(source, R.id.lin_check_bg, "field 'lineCheckBg'", LinearLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    target.txtCheck = null;
    target.lineCheck = null;
    target.lineCheckBg = null;
    target.recyclerView = null;
  }
}
