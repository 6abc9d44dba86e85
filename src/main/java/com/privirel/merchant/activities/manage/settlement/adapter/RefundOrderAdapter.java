/*
 * Binds refund records into list rows that share SettlementOrderViewHolder with the
 * settlement-order list, filling in the buyer, the order and refund numbers, the apply and refund
 * times, the amount and the reason. Tapping a row fetches the refund list filtered by this
 * refund's sn. When exactly one record comes back, it opens OrderDetailsActivity with the order
 * number and that record.
 */
package com.privirel.merchant.activities.manage.settlement.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.manage.bill.bean.ProtectOrderResult;
import com.privirel.merchant.activities.manage.settlement.bean.RefundOrderResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.NumberUtils;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefundOrderAdapter extends BaseAdapter<RefundOrderResult.RefundOrder, SettlementOrderViewHolder> {
    @Override
    protected void bindView(SettlementOrderViewHolder holder, RefundOrderResult.RefundOrder data, int position) {
        holder.mTxtBuyer.setText("买家：" + data.memberName);
        holder.mTxtNo.setText("订单编号：" + data.orderSn + "\n退款编号：" + data.sn);
        // The application time comes from create_time, not createTime, although RefundOrder
        // carries both fields.
        holder.mTxtLeftTime.setText("申请时间\n" + data.create_time);
        // refundTime holds seconds, so multiplying the long by 1000 gives the milliseconds Date
        // expects: 60 becomes 60000 ms, one minute past the epoch, printed in the device's default
        // time zone. A new formatter is built on every bind.
        holder.mTxtRightTime.setText("退款时间\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(data.refundTime * 1000)));
        holder.mTxtPayPrice.setText("退款金额：￥" + NumberUtils.numToPriceStr(data.refundPrice));
        holder.mTxtPayType.setText("退款原因：" + data.refundReason);

        holder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                activity.showLoadingDialog("获取订单数据中...");
                RuntHTTPApi.toReApiGet("trade/seller/refund/list?sn=" + data.sn, new MyStringCallBack<ProtectOrderResult>(activity,true, true) {
                    @Override
                    public void doSuccess(ProtectOrderResult result) {
                        // Only a single matching row opens the details screen; a null list, an
                        // empty list or more than one row all end in the toast.
                        if (result.rows != null && result.rows.size() == 1) {
                            Intent intent = new Intent(context, OrderDetailsActivity.class);
                            // The details screen is keyed by the parent order number, while the
                            // fetched refund row is passed along as refundData.
                            intent.putExtra("sn", data.orderSn);
                            intent.putExtra("refundData",result.rows.get(0));
                            activity.startActivity(intent);
                        } else {
                            activity.showToast("订单已被删除或不存在");
                        }
                    }
                });
            }
        });
    }

    @Override
    public SettlementOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettlementOrderViewHolder(getRootView(parent, R.layout.item_refund_order, viewType));
    }

}
