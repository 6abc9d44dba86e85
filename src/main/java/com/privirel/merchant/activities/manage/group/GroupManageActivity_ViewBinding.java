/*
 * Binds GroupManageActivity's views by resource id onto its fields and routes taps on the edit and
 * delete buttons to its onClick. The two button views are kept so unbind can detach their
 * listeners after nulling the target's fields.
 */
package com.privirel.merchant.activities.manage.group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class GroupManageActivity_ViewBinding<T extends GroupManageActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  private View txtEditView;

  private View txtDelView;

  public GroupManageActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // The findRequired calls throw when an id is absent, so every listed id must be present in the
    // bound layout.
    target.recyclerLeft = finder.findRequiredViewAsType(source, R.id.recycler_left, "field 'recyclerLeft'", RecyclerView.class);
    target.recyclerRight = finder.findRequiredViewAsType(source, R.id.recycler_right, "field 'recyclerRight'", RecyclerView.class);
    target.txtSubAdd = finder.findRequiredViewAsType(source, R.id.txt_add_sub, "field 'txtSubAdd'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.txt_edit, "field 'txtEdit' and method 'onClick'");
    target.txtEdit = finder.castView(view, R.id.txt_edit, "field 'txtEdit'", TextView.class);
    txtEditView = view;
    // DebouncingOnClickListener drops rapid repeat taps before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Delete shares the same onClick as edit, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.txt_del, "field 'txtDel' and method 'onClick'");
    target.txtDel = finder.castView(view, R.id.txt_del, "field 'txtDel'", TextView.class);
    txtDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linNull = finder.findRequiredViewAsType(source, R.id.lin_null, "field 'linNull'", LinearLayout.class);
    target.linContent = finder.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
    target.linBtn = finder.findRequiredViewAsType(source, R.id.lin_btn, "field 'linBtn'", LinearLayout.class);
    target.linRight = finder.findRequiredViewAsType(source, R.id.lin_right, "field 'linRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerLeft = null;
    target.recyclerRight = null;
    target.txtSubAdd = null;
    target.txtEdit = null;
    target.txtDel = null;
    target.linNull = null;
    target.linContent = null;
    target.linBtn = null;
    target.linRight = null;

    // Listeners are removed so the views no longer reach the activity through onClick.
    txtEditView.setOnClickListener(null);
    txtEditView = null;
    txtDelView.setOnClickListener(null);
    txtDelView = null;
  }
}
