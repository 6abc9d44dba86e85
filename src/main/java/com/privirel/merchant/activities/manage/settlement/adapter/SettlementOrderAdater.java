/*
 * Binds paid settlement orders into SettlementOrderViewHolder rows showing the buyer, order
 * number, order and payment times, paid amount and payment method. A tap opens
 * OrderDetailsActivity for that order, and unlike the refund list no network call comes before the
 * navigation.
 */
package com.privirel.merchant.activities.manage.settlement.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.manage.settlement.bean.SettlementOrderResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.NumberUtils;

public class SettlementOrderAdater extends BaseAdapter<SettlementOrderResult.SettlementOrder, SettlementOrderViewHolder> {

    @Override
    protected void bindView(SettlementOrderViewHolder holder, SettlementOrderResult.SettlementOrder data, int position) {
        holder.mTxtBuyer.setText("买家：" + data.memberName);
        holder.mTxtNo.setText("订单编号：" + data.sn);
        holder.mTxtLeftTime.setText("下单时间：\n" + data.createTime);
        holder.mTxtRightTime.setText("付款时间：\n" + data.paymentTime);
        holder.mTxtPayPrice.setText("支付金额：￥" + NumberUtils.numToPriceStr(data.payMoney));
        holder.mTxtPayType.setText("支付方式：" + data.paymentMethodName);

        holder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Only the order sn is passed, so here the details screen receives no refundData
                // extra.
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("sn", data.sn);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public SettlementOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same holder class is reused with a different layout, which must define all six ids
        // the holder looks up.
        return new SettlementOrderViewHolder(getRootView(parent, R.layout.item_settlement_order, viewType));
    }
}
