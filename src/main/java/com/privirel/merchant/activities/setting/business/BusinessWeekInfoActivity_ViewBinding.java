/*
 * Binds BusinessWeekInfoActivity's fields to the views found by id in the source. It routes the
 * commit and cancel buttons to onCommitClicked and onCancelClicked through debounced listeners.
 * The title-bar base binding runs first. unbind calls the base unbind, then nulls every field this
 * class set, and finally detaches both listeners through the view references kept here.
 */
package com.privirel.merchant.activities.setting.business;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.FlowLayout;

public class BusinessWeekInfoActivity_ViewBinding<T extends BusinessWeekInfoActivity>
        extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Kept apart from target.txtCommit so that unbind can still remove the listener after that field
   * has been set to null.
   */
  private View txtCommitView;
  /**
   * The cancel view has no field on the activity, so this reference is the only way unbind can
   * reach it.
   */
  private View txtCancelView;

  public BusinessWeekInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.flowLayout = finder.findRequiredViewAsType(source, R.id.flowlayout,
            "field 'flowLayout'", FlowLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler,
            "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click method, so a missing view's error message
    // names both of them.
    View view = finder.findRequiredView(source, R.id.txt_commit,
            "field 'txtCommit' and method 'onCommitClicked'");
    target.txtCommit = finder.castView(view, R.id.txt_commit,
            "field 'txtCommit'", TextView.class);
    txtCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommitClicked(clickedView);
      }
    });
    // There are seven boxes, one per weekday, in the order getCurrentSelectDay and performData
    // read them.
    target.check_week_1 = finder.findRequiredViewAsType(source, R.id.check_week_1,
            "field 'check_week_1'", MaterialCheckBox.class);
    target.check_week_2 = finder.findRequiredViewAsType(source, R.id.check_week_2,
            "field 'check_week_2'", MaterialCheckBox.class);
    target.check_week_3 = finder.findRequiredViewAsType(source, R.id.check_week_3,
            "field 'check_week_3'", MaterialCheckBox.class);
    target.check_week_4 = finder.findRequiredViewAsType(source, R.id.check_week_4,
            "field 'check_week_4'", MaterialCheckBox.class);
    target.check_week_5 = finder.findRequiredViewAsType(source, R.id.check_week_5,
            "field 'check_week_5'", MaterialCheckBox.class);
    target.check_week_6 = finder.findRequiredViewAsType(source, R.id.check_week_6,
            "field 'check_week_6'", MaterialCheckBox.class);
    target.check_week_7 = finder.findRequiredViewAsType(source, R.id.check_week_7,
            "field 'check_week_7'", MaterialCheckBox.class);
    target.llBottomButton = finder.findRequiredViewAsType(source, R.id.ll_bottom_button,
            "field 'llBottomButton'", LinearLayout.class);
    target.llAddTimeTitle = finder.findRequiredViewAsType(source, R.id.ll_add_time_title,
            "field 'llAddTimeTitle'", LinearLayout.class);
    // Only the click method is bound to this view, so it is looked up but never stored on the
    // target.
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onCancelClicked'");
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() so the fields can still be cleared even if the base
    // class drops its own reference.
    T target = this.target;

    super.unbind();

    target.flowLayout = null;
    target.recyclerView = null;
    target.txtCommit = null;
    target.check_week_1 = null;
    target.check_week_2 = null;
    target.check_week_3 = null;
    target.check_week_4 = null;
    target.check_week_5 = null;
    target.check_week_6 = null;
    target.check_week_7 = null;
    target.llBottomButton = null;
    target.llAddTimeTitle = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners after unbind.
    txtCommitView.setOnClickListener(null);
    txtCommitView = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
  }
}
