package com.privirel.merchant.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;

/**
 * One order card of item_home_bill. For an empty list the same holder wraps item_null, so every
 * field may be null there (the adapter never binds that row).
 */
public class HomeBillHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerGoods;
    public TextView txtNo, txtBuyer, txtTotalPrice, txtPriceDetail, txtTotalCount, txtStatus;

    public HomeBillHolder(View itemView) {
        super(itemView);
        recyclerGoods = itemView.findViewById(R.id.recycler_goods);
        txtNo = itemView.findViewById(R.id.txt_no);
        txtBuyer = itemView.findViewById(R.id.txt_buyer);
        txtTotalPrice = itemView.findViewById(R.id.txt_total_price);
        txtPriceDetail = itemView.findViewById(R.id.txt_price_detail);
        txtTotalCount = itemView.findViewById(R.id.txt_total_count);
        txtStatus = itemView.findViewById(R.id.txt_status);
    }
}
