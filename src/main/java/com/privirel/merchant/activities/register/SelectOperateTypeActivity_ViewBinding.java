/*
 * Binds the category list and the select-all checkbox into SelectOperateTypeActivity after running
 * the parent binding, and sends confirm and cancel clicks to onConfirmClicked and onCancelClicked.
 * The two button views are kept only so unbind can remove their listeners.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class SelectOperateTypeActivity_ViewBinding<T extends SelectOperateTypeActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  private View btnSelectConfirmView;

  private View btnSelectCancelView;

  public SelectOperateTypeActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // These must be bound before the activity's initView, which sets the adapter and the checkbox
    // listener on them.
    target.lvOperateType = finder.findRequiredViewAsType(source, R.id.lv_operate_type, "field 'lvOperateType'", ListView.class);
    target.cbOperateSelectAll = finder.findRequiredViewAsType(source, R.id.cb_operate_select_all, "field 'cbOperateSelectAll'", CheckBox.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_select_confirm, "method 'onConfirmClicked'");
    btnSelectConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConfirmClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_select_cancel, "method 'onCancelClicked'");
    btnSelectCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below after super.unbind() has
    // run.
    T target = this.target;

    super.unbind();
    target.lvOperateType = null;
    target.cbOperateSelectAll = null;

    // Removing each listener drops its captured reference to the activity.
    btnSelectConfirmView.setOnClickListener(null);
    btnSelectConfirmView = null;
    btnSelectCancelView.setOnClickListener(null);
    btnSelectCancelView = null;
  }
}
