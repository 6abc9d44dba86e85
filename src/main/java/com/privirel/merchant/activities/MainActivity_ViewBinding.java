/*
 * Binds MainActivity's pager and bottom navigation bar from the layout after the title-bar views
 * that the parent binding handles. unbind releases the parent's views first, then clears both
 * fields.
 */
package com.privirel.merchant.activities;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Finder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain both views.
    target.mPager = finder.findRequiredViewAsType(source, R.id.tab_pager, "field 'mPager'", ViewPager.class);
    target.navigationView = finder.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mPager = null;
    target.navigationView = null;
  }
}
