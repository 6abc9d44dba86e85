/*
 * Fills the refresh layout and list fields of BLESearchActivity from the refreshlayout and
 * recycler view ids, after the superclass binds the title bar, and clears them again on unbind.
 */
package com.privirel.merchant.activities.setting.printer;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class BLESearchActivity_ViewBinding<T extends BLESearchActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public BLESearchActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // BLESearchActivity.onCreate uses both fields right after setContentView, so they must be set
    // by then.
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
