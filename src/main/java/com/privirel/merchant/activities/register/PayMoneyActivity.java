/*
 * Screen where a merchant pays the shop's bond and franchise fee. onCreate reads the shopId, asks
 * the server for the payable amounts, and shows them with the shop name and logo, keeping the
 * response in payBondResult. onPayClicked builds a payment order from that response and hands the
 * reply to PayWay for WeChat or Alipay. The two checkboxes act as a pair: checking one clears the
 * other.
 */
package com.privirel.merchant.activities.register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.bean.PayAliResult;
import com.privirel.merchant.activities.register.bean.PayBondResult;
import com.privirel.merchant.activities.register.bean.PayByWeChat;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.PayWay;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.wedgets.CircleImageView;

import java.util.HashMap;

public class PayMoneyActivity extends TitleBarBaseActivity {
    /**
     * These fields are filled by PayMoneyActivity_ViewBinding and nulled when it unbinds.
     */
    TextView tvNeedPayMoney;
    TextView tvPayInsureMoney;
    TextView tvPayJoinMoney;
    CheckBox radioSelectWeChat;
    CheckBox radioSelectAli;
    CircleImageView imgCompanyLogo;
    TextView tvCompanyName;

    /**
     * Payable amounts from getPayData. The field stays null until a 200 reply arrives, and
     * onPayClicked refuses to pay while it is null.
     */
    private PayBondResult payBondResult;

    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);

        shopId = getIntent().getStringExtra("shopId");
        getPayData();
        // Checking one box unchecks the other, but unchecking does not check the other, so both
        // can end up clear. onPayClicked then takes the Alipay branch.
        radioSelectAli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioSelectWeChat.setChecked(false);
                }
            }
        });
        radioSelectWeChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioSelectAli.setChecked(false);
                }
            }
        });
    }

    public void onPayClicked(View view) {
        restrictClick(view);
        // Covers the case where the amount request failed, returned a non-200 code, or has not
        // returned yet.
        if (payBondResult == null) {
            showToast("获取支付数据失败!");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // All amounts and the order number come from the stored server response, not from the
        // displayed text.
        params.put("amount", payBondResult.data.total);
        params.put("orderNo", payBondResult.data.orderNo);
        params.put("shopId", shopId);
        params.put("bond", payBondResult.data.bond);
        params.put("body", "支付保证金和加盟费");
        params.put("subject", "支付保证金和加盟费");
        params.put("franchiseFee", payBondResult.data.shopFranchiseFee);
        // WeChat is chosen only when its box is checked. Any other state, including neither box
        // checked, sends payType 3 and uses the Alipay flow. Both branches post to the same
        // endpoint and differ only in payType and in how the reply is parsed and handed to PayWay.
        if (radioSelectWeChat.isChecked()) {
            params.put("payType", "4");
            RuntHTTPApi.toReApi("trade/bond/alipay", params, new MyStringCallBack<PayByWeChat>(this, true, true) {
                @Override
                public void doSuccess(PayByWeChat payByWeChat) {
                    PayWay.payByWechat(PayMoneyActivity.this, payByWeChat);
                }
            });
        } else {
            params.put("payType", "3");
            RuntHTTPApi.toReApi("trade/bond/alipay", params, new MyStringCallBack<PayAliResult>(this, true, true) {
                @Override
                public void doSuccess(PayAliResult payAliResult) {
                    PayWay.PayByAli(PayMoneyActivity.this, payAliResult.data, true);
                }
            });
        }
    }

    /**
     * Requests the payable amounts for shopId and stores and shows a 200 reply. For example, total
     * 1500, bond 1000 and fee 500 appear as ¥1500元, 保证金1000元 and 加盟费500元. Any other code leaves
     * payBondResult null and the labels unchanged.
     */
    private void getPayData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        RuntHTTPApi.toReApiGet("member/pc/esshopbondlog/getPayableAmount", params, new MyStringCallBack<PayBondResult>(this, true, true) {
            @Override
            public void doSuccess(PayBondResult payBondResult) {
                if (payBondResult.code == 200) {
                    // The callback parameter shadows the field, so the field is set through
                    // PayMoneyActivity.this.
                    PayMoneyActivity.this.payBondResult = payBondResult;
                    tvNeedPayMoney.setText("¥" + payBondResult.data.total + "元");
                    tvPayInsureMoney.setText("保证金" + payBondResult.data.bond + "元");
                    tvPayJoinMoney.setText("加盟费" + payBondResult.data.shopFranchiseFee + "元");
                    Glide.with((Context) mContext).load(payBondResult.data.shopLogo).into(imgCompanyLogo);
                    tvCompanyName.setText(payBondResult.data.shopName);
                }
            }
        });

    }
}
