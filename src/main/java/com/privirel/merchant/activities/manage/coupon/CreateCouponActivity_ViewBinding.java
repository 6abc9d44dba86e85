/*
 * Connects the CreateCouponActivity layout to its fields and click handlers. After the superclass
 * constructor runs, it looks up each required view by id, assigns the seven widget fields, and
 * attaches debouncing listeners that call selectStartTime, selectEndTime, onCancelClicked and
 * onSaveClicked. The four clicked views are kept so unbind can remove their listeners and clear
 * every reference.
 */
package com.privirel.merchant.activities.manage.coupon;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class CreateCouponActivity_ViewBinding<T extends CreateCouponActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the listeners later.
   */
  private View startTimeClickView;
  private View endTimeClickView;
  private View cancelClickView;
  private View confirmClickView;

  public CreateCouponActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // The text names the field and method in the error Butter Knife raises when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.tv_select_start_time, "field 'tvSelectStartTime' and method 'selectStartTime'");
    target.tvSelectStartTime = finder.castView(view, R.id.tv_select_start_time, "field 'tvSelectStartTime'", TextView.class);
    startTimeClickView = view;
    // The debouncing listener ignores a second click arriving before it re-enables, so a quick
    // double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_end_time, "field 'tvSelectEndTime' and method 'selectEndTime'");
    target.tvSelectEndTime = finder.castView(view, R.id.tv_select_end_time, "field 'tvSelectEndTime'", TextView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEndTime();
      }
    });
    // These inputs have no click handler, so they are found and cast in one call and no view
    // reference is kept.
    target.etCouponTitle = finder.findRequiredViewAsType(source, R.id.et_coupon_title, "field 'etCouponTitle'", EditText.class);
    target.etCouponPrice = finder.findRequiredViewAsType(source, R.id.et_coupon_price, "field 'etCouponPrice'", EditText.class);
    target.etCustomerNeedPay = finder.findRequiredViewAsType(source, R.id.et_customer_need_pay, "field 'etCustomerNeedPay'", EditText.class);
    target.etCouponNumber = finder.findRequiredViewAsType(source, R.id.et_coupon_number, "field 'etCouponNumber'", EditText.class);
    target.etCouponLimitNum = finder.findRequiredViewAsType(source, R.id.et_coupon_limit_num, "field 'etCouponLimitNum'", EditText.class);
    // The buttons are bound only for their clicks; no activity field holds them.
    view = finder.findRequiredView(source, R.id.btn_select_cancel, "method 'onCancelClicked'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_select_confirm, "method 'onSaveClicked'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind() so the activity fields can still be
    // cleared after the superclass has run.
    T target = this.target;

    super.unbind();
    target.tvSelectStartTime = null;
    target.tvSelectEndTime = null;
    target.etCouponTitle = null;
    target.etCouponPrice = null;
    target.etCustomerNeedPay = null;
    target.etCouponNumber = null;
    target.etCouponLimitNum = null;

    // Removing the listeners stops the views from keeping the activity reachable through the bound
    // callbacks.
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
