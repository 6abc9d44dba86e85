/*
 * Looks up the six text views of a settlement or refund order row once, when the holder is
 * created, so both adapters in this package can set them directly on each bind.
 */
package com.privirel.merchant.activities.manage.settlement.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;

public class SettlementOrderViewHolder extends RecyclerView.ViewHolder {
    TextView mTxtNo;
    TextView mTxtBuyer;
    TextView mTxtPayPrice;
    TextView mTxtPayType;
    TextView mTxtLeftTime;
    TextView mTxtRightTime;

    public SettlementOrderViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null for an id that is absent from the inflated layout, and the
        // adapters' setText calls would then throw.
        mTxtNo = itemView.findViewById(R.id.txt_no);
        mTxtBuyer = itemView.findViewById(R.id.txt_buyer);
        mTxtPayPrice = itemView.findViewById(R.id.txt_pay_price);
        mTxtPayType = itemView.findViewById(R.id.txt_pay_type);
        mTxtLeftTime = itemView.findViewById(R.id.txt_left_time);
        mTxtRightTime = itemView.findViewById(R.id.txt_right_time);
    }
}
