/*
 * Binds BillFragment's pager and tab layout when constructed, and unbind() releases them. The
 * binding holds its target until unbind, which can succeed only once.
 */
package com.privirel.merchant.activities.home;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.tabs.TabLayout;
import com.privirel.merchant.R;

/**
 * Assigns each view by id. findRequiredViewAsType fails if a view is missing or has a different
 * type.
 */
public class BillFragment_ViewBinding<T extends BillFragment> implements Unbinder {
  protected T target;

  public BillFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is only the text used in the error if the view is missing or
    // has the wrong type.
    target.mPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
