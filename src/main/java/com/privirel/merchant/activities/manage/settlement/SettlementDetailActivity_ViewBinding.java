/*
 * Connects SettlementDetailActivity's view fields to the views in its layout. The constructor
 * first lets the base binding handle its part, then looks up each required view by id. For the
 * detail and confirm views it also attaches a debouncing listener that forwards clicks to the
 * activity's onClick. unbind reverses this: it clears each field and removes both listeners.
 */
package com.privirel.merchant.activities.manage.settlement;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.TitleBarView;

public class SettlementDetailActivity_ViewBinding<T extends SettlementDetailActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can detach the click listener from the txt_detail view.
   */
  private View view2131297419;

  /**
   * Kept so unbind can detach the click listener from the txt_confirm view.
   */
  private View view2131297410;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public SettlementDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each required lookup fails with an error that names the quoted field when the id is missing
    // from the layout, so a layout that lacks one of these ids fails at bind time.
    target.titlebar = finder.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBarView.class);
    // The view is fetched untyped first, so the same instance can be cast, stored and given a
    // listener.
    view = finder.findRequiredView(source, R.id.txt_detail, "field 'txtDetail' and method 'onClick'");
    target.txtDetail = finder.castView(view, R.id.txt_detail, "field 'txtDetail'", TextView.class);
    view2131297419 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, and passes the
    // clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtSn = finder.findRequiredViewAsType(source, R.id.txt_sn, "field 'txtSn'", TextView.class);
    target.txtTotal = finder.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
    target.txtExpressFee = finder.findRequiredViewAsType(source, R.id.txt_express_fee, "field 'txtExpressFee'", TextView.class);
    target.txtRefundFee = finder.findRequiredViewAsType(source, R.id.txt_refund_fee, "field 'txtRefundFee'", TextView.class);
    target.txtSettlementFee = finder.findRequiredViewAsType(source, R.id.txt_settlement_fee, "field 'txtSettlementFee'", TextView.class);
    target.txtFactFee = finder.findRequiredViewAsType(source, R.id.txt_fact_fee, "field 'txtFactFee'", TextView.class);
    target.txtCommissionFee = finder.findRequiredViewAsType(source, R.id.txt_commission_fee, "field 'txtCommissionFee'", TextView.class);
    target.txtDeposit = finder.findRequiredViewAsType(source, R.id.txt_deposit, "field 'txtDeposit'", TextView.class);
    target.txtTime = finder.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtSettlement = finder.findRequiredViewAsType(source, R.id.txt_settlement, "field 'txtSettlement'", TextView.class);
    view = finder.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = finder.castView(view, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view2131297410 = view;
    // The confirm view also forwards to onClick, where its id has no case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtStatus = finder.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.txtRefundExpressFee = finder.findRequiredViewAsType(source, R.id.txt_refund_express_fee, "field 'txtRefundExpressFee'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the clearing below uses the
    // reference held beforehand.
    T target = this.target;
    super.unbind();
    target.titlebar = null;
    target.txtDetail = null;
    target.txtSn = null;
    target.txtTotal = null;
    target.txtExpressFee = null;
    target.txtRefundFee = null;
    target.txtSettlementFee = null;
    target.txtFactFee = null;
    target.txtCommissionFee = null;
    target.txtDeposit = null;
    target.txtTime = null;
    target.txtSettlement = null;
    target.txtConfirm = null;
    target.txtStatus = null;
    target.txtRefundExpressFee = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, or through
    // them the activity, after unbinding.
    view2131297419.setOnClickListener(null);
    view2131297419 = null;

    view2131297410.setOnClickListener(null);
    view2131297410 = null;
  }
}
