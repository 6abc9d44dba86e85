/*
 * Shows the time ranges of a business period as rows, followed by an add row, with at most six
 * items in total. Taps on a row's time area, its delete icon or the add button are passed to the
 * OnHourAction callback along with the row position. The adapter never changes mData itself; the
 * callback owner edits the list and calls notifyDataSetChanged. View type 1 is a range row and
 * type 2 is the add row. The type decides both which layout onCreateViewHolder inflates and how
 * bindView wires the item.
 */
package com.privirel.merchant.activities.setting.business;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.business.bean.BusinessStrategyData;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;

/**
 * 时间选择的Adapter
 */
public class HourChoiceAdapter extends BaseAdapter<BusinessStrategyData, BaseHolder> {


    private OnHourAction action;
    private boolean mIsWeek = false;
    public HourChoiceAdapter(boolean isWeek,OnHourAction action) {
        this.action = action;
        this.mIsWeek = isWeek;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The inherited context and activity are refreshed from the item view. If the cast fails,
        // activity keeps its previous value.
        context = holder.itemView.getContext();
        try {
            activity = (BaseActivity) holder.itemView.getContext();
        } catch (Exception ignored) {
        }
        // Null for any position past the data, such as the add row.
        final BusinessStrategyData strategyData = mData.size() == 0 ? null : (position > mData.size() - 1) ? null : mData.get(position);
        bindView((BaseHolder) holder, strategyData, position);
    }

    @Override
    protected void bindView(BaseHolder holder, BusinessStrategyData data, final int position) {
        // The add row only wires its add button, and data is not used here.
        if (getItemViewType(position) == 2) {
            holder.itemView.findViewById(R.id.txt_add).setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    action.onAddClicked();
                }
            });
        } else {

            final TextView txtStart = holder.itemView.findViewById(R.id.txt_start);
            RelativeLayout timeLayout = holder.itemView.findViewById(R.id.rl_select_time);
            final TextView txtEnd = holder.itemView.findViewById(R.id.txt_end);

            // Passes the times currently shown, trimmed, so the picker opens prefilled. The
            // position is the one captured when the row was bound.
            timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onModifyTimeClicked(position, txtStart.getText().toString().trim(), txtEnd.getText().toString().trim());
                }
            });
            ImageView deleteImage = holder.itemView.findViewById(R.id.img_time_delete);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onRemoveClicked(position);
                }
            });
            // The text is set only when both times are present; otherwise it is cleared.
            if (!TextUtils.isEmpty(mData.get(position).startTime) && !TextUtils.isEmpty(mData.get(position).endTime)) {
                txtStart.setText(mData.get(position).startTime);
                txtEnd.setText(mData.get(position).endTime);
            } else {
                txtStart.setText("");
                txtEnd.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The data size plus one for the add row, capped at six. So 0 ranges give 1 item, 3 give
        // 4, and 5 give 6. At 6 ranges all six items are rows and the add row is gone, and any
        // range past the sixth is not shown.
        return mData.size() < 6 ? Math.min( mData.size() + 1,6):6;
    }

    @Override
    public int getItemViewType(int position) {
        //最后 + 一个
        return mData.size() > 0 && mData.size()>position ? 1 : 2;
    }




    /**
     * 时间项的添加、删除、修改回调
     */
    public interface OnHourAction {
        void onAddClicked();

        void onRemoveClicked(int position);

        void onModifyTimeClicked(int position ,String start,String end);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout follows the type from getItemViewType: 1 gets a time row, and any
        // other value gets the add row.
        if (viewType == 1) {
            return new BaseHolder(getRootView(parent, R.layout.item_business_hour));
        } else {//最后一个是添加
            return new BaseHolder(getRootView(parent, R.layout.item_business_hour_add));
        }
    }
}
