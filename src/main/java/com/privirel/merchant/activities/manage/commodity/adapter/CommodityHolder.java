/*
 * Looks up the row's views by id once, when a holder is created, so that bindView can reach them
 * through public fields without searching again.
 */
package com.privirel.merchant.activities.manage.commodity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseHolder;

public class CommodityHolder extends BaseHolder {
    /**
     * Shown only in selection mode, where the whole row toggles it.
     */
    public RadioButton radio;
    public ImageView img;
    /**
     * Holds the action bar, which is hidden in selection mode.
     */
    public LinearLayout linBottom;
    /**
     * The first four are action labels; their parent views are the clickable, enableable areas.
     */
    public TextView txtView, txtEdit, txtUpDown, txtDel,
            txtName, txtNo, txtCode, txtAvailable, txtRepertory, txtStatus, txtPrice,tvSellCount;

    public CommodityHolder(View itemView) {
        super(itemView);
        radio = itemView.findViewById(R.id.radio);
        img = itemView.findViewById(R.id.img);
        linBottom = itemView.findViewById(R.id.lin_bottom);
        txtView = itemView.findViewById(R.id.txt_view);
        txtEdit = itemView.findViewById(R.id.txt_edit);
        txtUpDown = itemView.findViewById(R.id.txt_up_down);
        txtDel = itemView.findViewById(R.id.txt_del);
        txtName = itemView.findViewById(R.id.txt_name);
        txtNo = itemView.findViewById(R.id.txt_no);
        txtCode = itemView.findViewById(R.id.txt_code);
        txtAvailable = itemView.findViewById(R.id.txt_available);
        txtRepertory = itemView.findViewById(R.id.txt_repertory);
        txtStatus = itemView.findViewById(R.id.txt_status);
        txtPrice = itemView.findViewById(R.id.txt_price);
        tvSellCount = itemView.findViewById(R.id.tv_sell_count);
    }
}
