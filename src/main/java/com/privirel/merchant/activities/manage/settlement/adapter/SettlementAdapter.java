/*
 * Shows settlement statements as list rows with an optional statement number, a coloured status
 * label, two amounts and the settlement time. A tap opens SettlementDetailActivity for a result.
 * Views are looked up from the generic BaseHolder on every bind rather than cached in a holder.
 */
package com.privirel.merchant.activities.manage.settlement.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.settlement.SettlementDetailActivity;
import com.privirel.merchant.activities.manage.settlement.bean.SettlmentResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.NumberUtils;

public class SettlementAdapter extends BaseAdapter<SettlmentResult.Settlment, BaseHolder> {

    @Override
    protected void bindView(BaseHolder holder, SettlmentResult.Settlment data, int position) {
        TextView mTxtSettmentStatus = holder.itemView.findViewById(R.id.txt_status);
        TextView mTxtSettmentTotalPrice = holder.itemView.findViewById(R.id.txt_total);
        TextView mTxtSettmentSN = holder.itemView.findViewById(R.id.txt_sn);
        TextView mTxtDate = holder.itemView.findViewById(R.id.txt_date);
        TextView mTxtSID = holder.itemView.findViewById(R.id.txt_s_sn);

        // A null settlementSn hides the line entirely, while an empty string still shows it with
        // only the label.
        if (data.settlementSn != null) {
            mTxtSID.setVisibility(View.VISIBLE);
            mTxtSID.setText("结算编号：" + data.settlementSn);
        } else {
            mTxtSID.setVisibility(View.GONE);
        }

        // States 0 and 1 each get their own label and colour; any other value, not only 2, is
        // shown as settled in green.
        if (data.settlementState == 0) {
            mTxtSettmentStatus.setText("已出账");
            mTxtSettmentStatus.setTextColor(activity.getResources().getColor(R.color.txt_color));
        } else if (data.settlementState == 1) {
            mTxtSettmentStatus.setTextColor(activity.getResources().getColor(R.color.theme_color));
            mTxtSettmentStatus.setText("已对账");
        } else {
            mTxtSettmentStatus.setTextColor(activity.getResources().getColor(R.color.green));
            mTxtSettmentStatus.setText("已结算");
        }
        // The view with id txt_sn receives zong with a currency sign, and txt_total receives
        // actualSettlementMoney without one.
        mTxtSettmentSN.setText("￥" + NumberUtils.numToPriceStr(data.getSettlementJson().zong));
        mTxtSettmentTotalPrice.setText(NumberUtils.numToPriceStr(data.getSettlementJson().actualSettlementMoney));
        // Every space in settlementTime becomes a line break, which stacks the date and time
        // parts; the field must be non-null here.
        mTxtDate.setText(data.settlementTime.replace(" ", "\n"));

        holder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The position captured at bind time is sent as index together with the row data,
                // under request code 20017, which the hosting activity's onActivityResult has to
                // match.
                activity.startActivityForResult(new Intent(activity, SettlementDetailActivity.class)
                        .putExtra("data", data).putExtra("index",position), 20017);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(getRootView(parent,R.layout.item_settlement,viewType));
    }
}
