/*
 * Binds the two account rows of WithdrawAccountActivity into its fields. Only the Alipay row gets
 * listeners: a debounced click to onClick, and a long click whose result comes from onLongClick.
 * The WeChat row is only assigned to its field. unbind nulls both fields and removes both
 * listeners from the kept Alipay view.
 */
package com.privirel.merchant.activities.setting.withdraw;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

public class WithdrawAccountActivity_ViewBinding<T extends WithdrawAccountActivity>
        extends TitleBarBaseActivity_ViewBinding<T> {
  private View boundAlipayView;

  public WithdrawAccountActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.mLineWechat = finder.findRequiredViewAsType(source, R.id.line_wechat, "field 'mLineWechat'", LinearLayoutWithText.class);
    view = finder.findRequiredView(source, R.id.line_alipay, "field 'mLineAlipay', method 'onClick', and method 'onLongClick'");
    target.mLineAlipay = finder.castView(view, R.id.line_alipay, "field 'mLineAlipay'", LinearLayoutWithText.class);
    boundAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A plain listener without debouncing; it passes back onLongClick's boolean so the view knows
    // whether the press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawAccountActivity target = (WithdrawAccountActivity) this.target;

    super.unbind();

    target.mLineWechat = null;
    target.mLineAlipay = null;

    boundAlipayView.setOnClickListener(null);
    boundAlipayView.setOnLongClickListener(null);
    boundAlipayView = null;
  }
}
