/*
 * Adds the view_pager lookup on top of the title bar binding. On unbind it nulls mPager after the
 * superclass has cleared its own field.
 */
package com.privirel.merchant.base;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Finder;

import com.privirel.merchant.R;

public class BaseTabPagerActivity_ViewBinding<T extends BaseTabPagerActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public BaseTabPagerActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mPager = null;
  }
}
