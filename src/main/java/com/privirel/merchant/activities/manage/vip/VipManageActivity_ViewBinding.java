/*
 * Binds the activity's refresh layout and recycler by id after the superclass constructor has run.
 * On unbind, it clears both fields after the superclass unbind.
 */
package com.privirel.merchant.activities.manage.vip;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class VipManageActivity_ViewBinding<T extends VipManageActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public VipManageActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType fails during binding when the view is missing or has another type,
    // rather than leaving the field null.
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
