/*
 * Builds on the title bar binding and assigns the refresh layout and the list, looked up by id in
 * the source. unbind lets the superclass clear titlebar and its target reference first, keeping a
 * local copy of target so it can then null these two fields.
 */
package com.privirel.merchant.base;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privirel.merchant.R;

public class BaseRecyclerActivity_ViewBinding<T extends BaseRecyclerActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public BaseRecyclerActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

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
