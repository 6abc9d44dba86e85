/*
 * Shows one settlement passed in the "data" extra: its time, state, serial number and the
 * breakdown of its amounts, plus a line that spells out the actual amount as online payments minus
 * commission, refunds, delivery fees, return freight and deposit deduction. While the settlement
 * is in state 0, a confirm control moves it to state 1 on the server and hands RESULT_CODE_UPDATED
 * back with the launching intent, which SettlementListActivity uses to update its row. The detail
 * control opens SettlementOrderListActivity with the same intent, so that screen receives the same
 * "data" extra. The TextView fields are filled by SettlementDetailActivity_ViewBinding.
 */
package com.privirel.merchant.activities.manage.settlement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.settlement.bean.SettlmentResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.NumberUtils;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.wedgets.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class SettlementDetailActivity extends TitleBarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_deatil);
        // The settlement is read from the Serializable "data" extra with no null check, so the
        // launcher must supply it.
        SettlmentResult.Settlment data = (SettlmentResult.Settlment) getIntent().getSerializableExtra("data");
        txtTime.setText(data.settlementTime);
        // State 0 is billed and is the only state that shows the confirm control; 1 is reconciled,
        // and any other value is shown as settled.
        if (data.settlementState == 0) {
            txtStatus.setText("(已出账)");
            txtConfirm.setVisibility(View.VISIBLE);
        } else {
            txtConfirm.setVisibility(View.GONE);
            if (data.settlementState == 1) {
                txtStatus.setText("(已对账)");
            } else {
                txtStatus.setText("(已结算)");
            }
        }

        // With no serial number, the whole row that contains txtSn is hidden, not just the text.
        if (data.settlementSn != null) {
            txtSn.setText(data.settlementSn);
            ((View) txtSn.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) txtSn.getParent()).setVisibility(View.GONE);
        }

        txtConfirm.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Map<String, Object> map = new HashMap<>();
                // The confirm request always sends target state 1 for this settlement's id.
                map.put("id", data.id);
                map.put("settlementState", 1);
                RuntHTTPApi.toReApiGet("trade/admin/bill/confirmSettlement", map, new MyStringCallBack<BaseApiResult>(mContext) {
                    @Override
                    public void doSuccess(BaseApiResult result) {
                        // Returning the launching intent with RESULT_CODE_UPDATED lets
                        // SettlementListActivity mark the row named by the intent's "index" extra
                        // as state 1 without reloading; the label and the button are then updated
                        // here to match.
                        setResult(RESULT_CODE_UPDATED, getIntent());
                        txtStatus.setText("(已对账)");
                        txtConfirm.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Each amount is formatted with numToPriceStr and prefixed with ￥. The same strings fill
        // the single fields and are chained into a formula line that reads "actual = total (online
        // payment) - commission - refund - delivery fee - return freight - deposit deduction".
        String factFee = "￥" + NumberUtils.numToPriceStr(data.getSettlementJson().actualSettlementMoney);
        txtFactFee.setText(factFee);
        String factFeeStr = factFee + " = ";
        String total = "￥" + NumberUtils.numToPriceStr(data.getSettlementJson().zong);
        txtTotal.setText(total);
        String totalStr = total + " (在线支付) - ";
        String takeFec = "￥" + NumberUtils.numToPriceStr(data.getSettlementJson().takeApercentage);
        txtCommissionFee.setText(takeFec);
        String takeFecStr = takeFec + " (平台抽成) - ";
        String zongfrefund = "￥" + NumberUtils.numToPriceStr(data.getSettlementJson().zongfrefund);
        txtRefundFee.setText(zongfrefund);
        String zongfrefundStr = zongfrefund + " (退款金额) - ";
        String freight = "￥" + NumberUtils.numToPriceStr(data.getSettlementJson().zongfreight);
        txtExpressFee.setText(freight);
        String freightStr = freight + " (配送费) - ";
        String tfreight = "￥" + NumberUtils.numToPriceStr(data.getSettlementJson().tfreight);
        txtRefundExpressFee.setText(tfreight);
        String tfreightStr = tfreight + " (退换货运费) - ";
        String shopBond = "￥" + NumberUtils.numToPriceStr(data.getSettlementJson().shopBond);
        txtDeposit.setText(shopBond);
        String shopBondStr = shopBond + " (保证金扣除)";

        // The settlement amount is shown on its own and is not part of the formula line.
        txtSettlementFee.setText("￥" + NumberUtils.numToPriceStr(data.getSettlementJson().settlementMoney));
        txtSettlement.setText(factFeeStr + totalStr + takeFecStr + zongfrefundStr + freightStr + tfreightStr + shopBondStr);
    }

    /**
     * Only the detail control has a case; any other id passes through the switch with no action
     * after restrictClick.
     */
    public void onClick(View view) {
        restrictClick(view);
        switch (view.getId()) {
            case R.id.txt_detail:
                // The current intent is reused, so SettlementOrderListActivity reads the same
                // "data" extra for its order and refund id lists.
                startActivity(getIntent().setClass(mContext,SettlementOrderListActivity.class));
                break;

        }
    }

    /**
     * Assigned by SettlementDetailActivity_ViewBinding and set back to null by its unbind.
     */
    TitleBarView titlebar;
    TextView txtDetail;
    TextView txtSn;
    TextView txtTotal;
    TextView txtExpressFee;
    TextView txtRefundFee;
    TextView txtSettlementFee;
    TextView txtFactFee;
    TextView txtCommissionFee;
    TextView txtDeposit;
    TextView txtTime;
    TextView txtSettlement;
    TextView txtConfirm;
    TextView txtStatus;
    TextView txtRefundExpressFee;
}
