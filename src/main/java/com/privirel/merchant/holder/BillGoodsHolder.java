package com.privirel.merchant.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;

/**
 * One goods row, shared by item_bill_goods and order_details. txtStore is null in layouts without
 * a store view; all fields are null when the row is item_null.
 */
public class BillGoodsHolder extends RecyclerView.ViewHolder {
    public ImageView img;
    public TextView txtName, txtSpec, txtCount, txtPrice, txtStore;

    public BillGoodsHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        txtName = itemView.findViewById(R.id.txt_name);
        txtSpec = itemView.findViewById(R.id.txt_spec);
        txtCount = itemView.findViewById(R.id.txt_count);
        txtPrice = itemView.findViewById(R.id.txt_price);
        txtStore = itemView.findViewById(R.id.txt_store);
    }
}
