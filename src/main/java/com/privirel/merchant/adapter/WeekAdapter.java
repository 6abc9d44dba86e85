/*
 * Lists weekly business-hour entries, each row showing its days and a nested list of time ranges.
 * setWeekHourResult keeps the whole result and loads its data as rows. The edit button opens
 * BusinessWeekInfoActivity with the row position and the kept result. Deletion is left to the
 * WeekAction callback, which receives the row's weekId.
 */
package com.privirel.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.business.BusinessWeekInfoActivity;
import com.privirel.merchant.activities.setting.business.bean.BusinessHourResult;
import com.privirel.merchant.activities.setting.business.bean.BusinessStrategyData;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WeekAdapter extends BaseAdapter<BusinessHourResult.BusinessHourData, BaseHolder> {
    /**
     * Used to start the edit screen, rather than the item view's context.
     */
    private Context mContext;
    private BusinessHourResult weekHourResult;
    private WeekAction weekAction;

    public WeekAdapter(Context mContext, WeekAction weekAction) {
        this.mContext = mContext;
        this.weekAction = weekAction;
    }

    @Override
    protected void bindView(BaseHolder holder, BusinessHourResult.BusinessHourData data, int position) {
        TextView txtWeek = holder.itemView.findViewById(R.id.txt_week);
        txtWeek.setText(parseWeekString(data.week));
        RecyclerView recycler = holder.itemView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // A new nested adapter is built on each bind, so the time list always matches the bound
        // entry.
        HourTxtAdapter adapter = new HourTxtAdapter();
        adapter.setData(parseWeekTime(data.weekTime));
        recycler.setAdapter(adapter);
        holder.itemView.findViewById(R.id.txt_edit).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(mContext, BusinessWeekInfoActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("weekHourResult", weekHourResult);
                mContext.startActivity(intent);
            }
        });
        holder.itemView.findViewById(R.id.txt_del).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                weekAction.onDeleteClicked(data.weekId);
            }
        });
    }

    /**
     * Expects a JSON array of objects with startTime and endTime. A parse error, including a
     * missing key, stops the loop and returns the ranges read so far, which may be an empty list.
     */
    private ArrayList<BusinessStrategyData> parseWeekTime(String weekTime) {
        ArrayList<BusinessStrategyData> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(weekTime);
            for (int i = 0; i < jsonArray.length(); i++) {
                BusinessStrategyData data = new BusinessStrategyData();
                data.startTime = jsonArray.getJSONObject(i).getString("startTime");
                data.endTime = jsonArray.getJSONObject(i).getString("endTime");
                list.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private String parseWeekString(String weekTime) {
        // Joins the items with spaces, puts a line break after the fifth, and adds nothing after
        // the last, so "a,b,c,d,e,f,g" becomes "a b c d e\nf g". With exactly five items the fifth
        // still ends in a line break, because index 4 is checked first.
        String[] weeks = weekTime.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < weeks.length; i++) {
            String s = weeks[i];
            if (i == 4) {
                stringBuffer.append(s + "\n");
            } else if (i == weeks.length - 1) {
                stringBuffer.append(s);
            } else {
                stringBuffer.append(s + " ");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = getRootView(parent, R.layout.item_business_week);
        return new BaseHolder(convertView);
    }

    /**
     * 获取到周时间段详情
     */
    public void setWeekHourResult(BusinessHourResult weekHourResult) {
        // Each row's edit button sends this stored result, so rows loaded with setData alone send
        // a null result.
        this.weekHourResult = weekHourResult;
        setData(weekHourResult.data);
    }

    /**
     * Implemented by the host to carry out the deletion of a week entry.
     */
    public interface WeekAction {
        void onDeleteClicked(String weekId);
    }

}
