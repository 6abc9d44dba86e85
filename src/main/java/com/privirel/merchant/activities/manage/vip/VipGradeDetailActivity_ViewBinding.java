/*
 * Binds the search box and search button of VipGradeDetailActivity by id on top of the tab-pager
 * binding, and clears both on unbind; a missing or mistyped view fails the bind.
 */
package com.privirel.merchant.activities.manage.vip;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseTabPagerActivity_ViewBinding;

public class VipGradeDetailActivity_ViewBinding<T extends VipGradeDetailActivity> extends BaseTabPagerActivity_ViewBinding<T> {
  public VipGradeDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.editText = finder.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.txtSearch = finder.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be cleared after super.unbind() runs.
    T target = this.target;
    super.unbind();

    target.editText = null;
    target.txtSearch = null;
  }
}
