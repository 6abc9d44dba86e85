/*
 * Binds after-sales requests to rows. It maps the request-kind code and the status code to Chinese
 * labels and shows the member, order number, request number and time. A row tap opens
 * OrderDetailsActivity with the order number and the whole request. Labels are chosen by exact
 * string match on the codes.
 */
package com.privirel.merchant.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.manage.bill.bean.ProtectOrderResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;

public class ProtectBillAdapter extends BaseAdapter<ProtectOrderResult.RowsBean, ProtectBillAdapter.ProtectHolder> {

    @Override
    protected void bindView(ProtectHolder holder, ProtectOrderResult.RowsBean data, int position) {
        //decide refuseType
        if (data.refuseType.equals("RETURN_MONEY")) {
            // RETURN_MONEY is refund only. The labels also rename the request-number title for
            // each kind, for example "退款单号" here. Any other code sets neither label, so both views
            // keep the text they already had.
            holder.tvRefundType.setText("仅退款");
            holder.tvOrderSnTitle.setText("退款单号");
        } else if (data.refuseType.equals("RETURN_MONEY_GOODS")) {
            holder.tvRefundType.setText("退货退款");
            holder.tvOrderSnTitle.setText("退货退款单号");
        } else if (data.refuseType.equals("EXCHANGE_GOODS")) {
            holder.tvRefundType.setText("换货");
            holder.tvOrderSnTitle.setText("换货单号");
        }
        //decide apply Status
        if (data.refundStatus.equals("COMPLETED")) {
            // Nine status codes are mapped to labels; an unmatched code leaves tvApplyStatus as it
            // was.
            holder.tvApplyStatus.setText("完成");
        } else if (data.refundStatus.equals("WAIT_FOR_SEND")) {
            holder.tvApplyStatus.setText("待买家发货");
        } else if (data.refundStatus.equals("EXCHANGE_SEND")) {
            holder.tvApplyStatus.setText("商家已发货");
        } else if (data.refundStatus.equals("CANCEL_ORDER")) {
            holder.tvApplyStatus.setText("取消订单");
        } else if (data.refundStatus.equals("CANCEL")) {
            holder.tvApplyStatus.setText("申请取消");
        } else if (data.refundStatus.equals("REFUSE")) {
            holder.tvApplyStatus.setText("审核拒绝");
        } else if (data.refundStatus.equals("APPLY")) {
            holder.tvApplyStatus.setText("申请中");
        } else if (data.refundStatus.equals("WAIT_FOR_MANUAL")) {
            holder.tvApplyStatus.setText("待人工处理");
        } else if (data.refundStatus.equals("WAIT_FOR_RECEIVE")) {
            holder.tvApplyStatus.setText("待商家收货");
        }
        holder.tvApplyName.setText(data.memberName);
        holder.tvOrderNumber.setText(data.orderSn);
        holder.tvRefundNumber.setText(data.sn);
        holder.tvApplyTime.setText(data.create_time);
        // refundType is a separate field from refuseType. Only CANCEL_ORDER is labelled as an
        // order cancel, and every other value is labelled as an after-sales request.
        if (data.refundType.equals("CANCEL_ORDER"))
            holder.tvApplyType.setText("取消订单");
        else holder.tvApplyType.setText("申请售后");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends orderSn under "sn" and the request row under "refundData", and starts the
                // screen without waiting for a result.
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra("sn", data.orderSn);
                intent.putExtra("refundData", data);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProtectHolder(getRootView(parent, R.layout.item_protect_bill, viewType));
    }

    /**
     * Finds each label once, when the holder is created, so bindView only sets text.
     */
    class ProtectHolder extends BaseHolder {
        public TextView tvApplyStatus;
        public TextView tvRefundType;
        public TextView tvOrderNumber;
        public TextView tvApplyName;
        public TextView tvApplyTime;
        public TextView tvApplyType;
        public TextView tvRefundNumber;
        public TextView tvOrderSnTitle;

        public ProtectHolder(View itemView) {
            super(itemView);
            tvRefundType = itemView.findViewById(R.id.tv_refund_type);
            tvOrderNumber = itemView.findViewById(R.id.tv_order_number);
            tvApplyName = itemView.findViewById(R.id.tv_apply_name);
            tvApplyTime = itemView.findViewById(R.id.tv_apply_time);
            tvApplyType = itemView.findViewById(R.id.tv_apply_type);
            tvApplyStatus = itemView.findViewById(R.id.tv_apply_status);
            tvRefundNumber = itemView.findViewById(R.id.tv_refund_number);
            tvOrderSnTitle = itemView.findViewById(R.id.tv_order_sn_title);

        }
    }
}
