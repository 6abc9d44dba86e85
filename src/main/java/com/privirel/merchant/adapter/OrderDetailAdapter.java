/*
 * Shows order detail lines as title and value pairs from a list of OrderDetail, one row per entry,
 * in the item_layout_order_detail layout.
 */
package com.privirel.merchant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.bean.OrderDetail;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
    private List<OrderDetail> mData;

    public OrderDetailAdapter(List<OrderDetail> data) {
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params, but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_order_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDetail orderDetail = mData.get(position);
        holder.tvWayDetailTitle.setText(orderDetail.detailTitle);
        holder.tvWayDetailValue.setText(orderDetail.detailValue);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller's list sets the row count.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWayDetailTitle;
        public TextView tvWayDetailValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvWayDetailTitle = itemView.findViewById(R.id.tv_way_detail_title);
            tvWayDetailValue = itemView.findViewById(R.id.tv_way_detail_value);
        }
    }
}
