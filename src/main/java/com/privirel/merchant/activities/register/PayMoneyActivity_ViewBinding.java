/*
 * ButterKnife binding for PayMoneyActivity. The constructor finds the three amount labels, the two
 * payment checkboxes, and the logo and name views, and assigns them to the activity's fields. It
 * also routes clicks on the pay button to onPayClicked. unbind clears those fields and detaches
 * the button's listener. Every lookup is required, so a layout missing one of these ids fails at
 * bind time.
 */
package com.privirel.merchant.activities.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;
import com.privirel.merchant.wedgets.CircleImageView;

public class PayMoneyActivity_ViewBinding<T extends PayMoneyActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  /**
   * The pay button, kept only so unbind can detach its click listener.
   */
  private View view2131296392;

  public PayMoneyActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.tvNeedPayMoney = finder.findRequiredViewAsType(source, R.id.tv_need_pay_money, "field 'tvNeedPayMoney'", TextView.class);
    target.tvPayInsureMoney = finder.findRequiredViewAsType(source, R.id.tv_pay_insure_money, "field 'tvPayInsureMoney'", TextView.class);
    target.tvPayJoinMoney = finder.findRequiredViewAsType(source, R.id.tv_pay_join_money, "field 'tvPayJoinMoney'", TextView.class);
    target.radioSelectWeChat = finder.findRequiredViewAsType(source, R.id.radio_select_wechat, "field 'radioSelectWeChat'", CheckBox.class);
    target.radioSelectAli = finder.findRequiredViewAsType(source, R.id.radio_select_ali, "field 'radioSelectAli'", CheckBox.class);
    target.imgCompanyLogo = finder.findRequiredViewAsType(source, R.id.img_company_logo, "field 'imgCompanyLogo'", CircleImageView.class);
    target.tvCompanyName = finder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_pay_now, "method 'onPayClicked'");
    view2131296392 = view;
    // The debouncing listener drops rapid repeated taps on the pay button before they reach
    // onPayClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured first so its fields can still be cleared after the base class has
    // unbound.
    T target = this.target;
    super.unbind();

    target.tvNeedPayMoney = null;
    target.tvPayInsureMoney = null;
    target.tvPayJoinMoney = null;
    target.radioSelectWeChat = null;
    target.radioSelectAli = null;
    target.imgCompanyLogo = null;
    target.tvCompanyName = null;

    // Detaching the listener drops the button's reference to the activity through the click
    // callback.
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
  }
}
