/*
 * Lists a shop's business hours, one row per BusinessStrategyData, with its start and end time
 * text in two labels of the item_business_hour_txt layout.
 */
package com.privirel.merchant.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.business.bean.BusinessStrategyData;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;

/**
 * 店铺营业时间Adapter
 */
public class HourTxtAdapter extends BaseAdapter<BusinessStrategyData, BaseHolder> {
    @Override
    protected void bindView(BaseHolder holder, BusinessStrategyData data, int position) {
        // BaseHolder has no typed fields for these labels, so both are looked up again on each
        // bind.
        TextView startView = holder.itemView.findViewById(R.id.txt_start);
        TextView endView = holder.itemView.findViewById(R.id.txt_end);
        startView.setText(data.startTime);
        endView.setText(data.endTime);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(getRootView(parent, R.layout.item_business_hour_txt));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
