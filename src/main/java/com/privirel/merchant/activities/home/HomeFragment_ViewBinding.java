/*
 * Wires HomeFragment's views. The constructor looks up each required view in source by id, casts
 * it and stores it in the fragment's package-private fields, and gives the four clickable views
 * debounced click listeners that forward to target.onClick. unbind undoes this by clearing every
 * field, removing the listeners and dropping the target, so it can run only once per binding.
 */
package com.privirel.merchant.activities.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.youth.banner.Banner;
import com.privirel.merchant.R;
import com.privirel.merchant.wedgets.HomeModuleView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fragment fields
   * are cleared.
   */
  private View billModuleView;

  private View catchModuleView;

  private View waitModuleView;

  private View relGoodsView;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each description string names the field in the error raised when that view is missing from
    // the layout.
    target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.txtCount = finder.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.txtView = finder.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", TextView.class);
    // Looked up once as a plain View, so the same instance is cast into the field, kept for unbind
    // and given the click listener.
    View view = finder.findRequiredView(source, R.id.module_bill, "field 'billModule' and method 'onClick'");
    target.billModule = finder.castView(view, R.id.module_bill, "field 'billModule'", HomeModuleView.class);
    billModuleView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.totalModule = finder.findRequiredViewAsType(source, R.id.module_total, "field 'totalModule'", HomeModuleView.class);
    view = finder.findRequiredView(source, R.id.module_catch, "field 'catchModule' and method 'onClick'");
    target.catchModule = finder.castView(view, R.id.module_catch, "field 'catchModule'", HomeModuleView.class);
    catchModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.module_wait, "field 'waitModule' and method 'onClick'");
    target.waitModule = finder.castView(view, R.id.module_wait, "field 'waitModule'", HomeModuleView.class);
    waitModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_manage, "field 'recyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.rel_goods, "field 'mRelGoods' and method 'onClick'");
    target.mRelGoods = finder.castView(view, R.id.rel_goods, "field 'mRelGoods'", RelativeLayout.class);
    relGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.txtCount = null;
    target.txtView = null;
    target.billModule = null;
    target.totalModule = null;
    target.catchModule = null;
    target.waitModule = null;
    target.swipeRefresh = null;
    target.recyclerView = null;
    target.mRelGoods = null;

    // Removing the listeners stops these views from keeping references back to the fragment.
    billModuleView.setOnClickListener(null);
    billModuleView = null;
    catchModuleView.setOnClickListener(null);
    catchModuleView = null;
    waitModuleView.setOnClickListener(null);
    waitModuleView = null;
    relGoodsView.setOnClickListener(null);
    relGoodsView = null;

    this.target = null;
  }
}
