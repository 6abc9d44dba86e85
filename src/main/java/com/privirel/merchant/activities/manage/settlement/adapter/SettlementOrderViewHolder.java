package com.privirel.merchant.activities.manage.settlement.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;

/**
 * Shared by the settlement-order and refund lists. Each layout passed in must contain all six ids,
 * or a field stays null and setText fails.
 */
public class SettlementOrderViewHolder extends RecyclerView.ViewHolder {
    TextView mTxtNo;
    TextView mTxtBuyer;
    TextView mTxtPayPrice;
    TextView mTxtPayType;
    TextView mTxtLeftTime;
    TextView mTxtRightTime;

    public SettlementOrderViewHolder(View itemView) {
        super(itemView);

        mTxtNo = (TextView) itemView.findViewById(R.id.txt_no);
        mTxtBuyer = (TextView) itemView.findViewById(R.id.txt_buyer);
        mTxtPayPrice = (TextView) itemView.findViewById(R.id.txt_pay_price);
        mTxtPayType = (TextView) itemView.findViewById(R.id.txt_pay_type);
        mTxtLeftTime = (TextView) itemView.findViewById(R.id.txt_left_time);
        mTxtRightTime = (TextView) itemView.findViewById(R.id.txt_right_time);
    }
}
