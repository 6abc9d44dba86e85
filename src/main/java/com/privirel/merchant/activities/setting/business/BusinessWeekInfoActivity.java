/*
 * Lets the user edit one business-week period: which weekdays it covers and which opening time
 * ranges it holds. onCreate reads the full list of periods and the chosen index from the intent.
 * seeWeekView ticks the chosen period's days and strikes through and disables the days held by
 * other periods. The adapter is filled by parsing the chosen period's weekTime JSON. Added or
 * edited ranges are checked for overlap against the other rows with TimeCheckUtil.compare.
 * onCommitClicked then posts either an update for an existing period or a save for a new one, and
 * the activity finishes on success.
 */
package com.privirel.merchant.activities.setting.business;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.business.bean.BusinessHourResult;
import com.privirel.merchant.activities.setting.business.bean.BusinessStrategyData;
import com.privirel.merchant.activities.setting.business.bean.SaveWeekTimeRequest;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.TimeCheckUtil;
import com.privirel.merchant.wedgets.FlowLayout;
import com.privirel.merchant.wedgets.TimePickerBottomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessWeekInfoActivity extends TitleBarBaseActivity {
    FlowLayout flowLayout;
    RecyclerView recyclerView;
    TextView txtCommit;
    MaterialCheckBox check_week_1;
    MaterialCheckBox check_week_2;
    MaterialCheckBox check_week_3;
    MaterialCheckBox check_week_4;
    MaterialCheckBox check_week_5;
    MaterialCheckBox check_week_6;
    MaterialCheckBox check_week_7;
    LinearLayout llBottomButton;
    LinearLayout llAddTimeTitle;
    private HourChoiceAdapter hourChoiceAdapter;
    private int selectCount = 0;//其他周期已占用的天数,为7时所有天都已被占用
    private BusinessHourResult weekHourResult;//当前的营业周期
    /**
     * -1, the intent default, means a new period. Any other value indexes weekHourResult.data and
     * switches commit to the update path.
     */
    private int position;//选择进入的周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_week);

        weekHourResult = (BusinessHourResult) getIntent().getSerializableExtra("weekHourResult");
        position = getIntent().getIntExtra("position", -1);

        // Runs before the adapter exists. It only touches the check boxes and, when every day is
        // taken by other periods, hides the list and the buttons.
        seeWeekView();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The callbacks do not change the list themselves: adding and editing go through
        // openTimePicker, and removing goes through a confirm dialog.
        hourChoiceAdapter = new HourChoiceAdapter(true, new HourChoiceAdapter.OnHourAction() {
            @Override
            public void onAddClicked() {
                openTimePicker(false, -1, null, null);
            }

            @Override
            public void onRemoveClicked(final int position) {
                // At least one time range must remain. With a single row, the delete tap only
                // shows a toast and returns.
                if (hourChoiceAdapter.getData().size() <= 1) {
                    showToast("无法删除,至少存在一组营业时间!");
                    return;
                }
                showDialog("删除营业时间", "是否确认删除这条数据?", new ResPonse() {
                    @Override
                    public void doSuccess(Object o) {
                        // The row is removed only after the user confirms in the dialog. position
                        // is the index the row had when it was bound.
                        hourChoiceAdapter.getData().remove(position);
                        hourChoiceAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onModifyTimeClicked(int position, String startTime, String endTime) {
                openTimePicker(true, position, startTime, endTime);
            }
        });
        // Only an existing period has stored ranges to load. For a new period the adapter starts
        // empty and shows just the add row.
        if (position != -1) {
            ArrayList<BusinessStrategyData> ll = new ArrayList<>();
            try {
                // weekTime is a JSON array string, and each element is mapped by Gson to a
                // BusinessStrategyData. If any step throws, the exception is caught and the ranges
                // parsed so far are still set.
                JSONArray weekTime = new JSONArray(weekHourResult.data.get(position).weekTime);
                for (int i = 0; i < weekTime.length(); i++) {
                    JSONObject jsonObject = weekTime.getJSONObject(i);
                    //{"startTime":"08:30","endTime":"12:30"}
                    BusinessStrategyData data = new Gson().fromJson(jsonObject.toString(), BusinessStrategyData.class);
                    ll.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hourChoiceAdapter.setData(ll);
        }
        recyclerView.setAdapter(hourChoiceAdapter);
    }



    /**
     * 展示营业周期
     */
    private void seeWeekView() {
        // Walks every period: the chosen one ticks its boxes, and all the others disable theirs.
        if (weekHourResult != null && weekHourResult.data != null) {
            for (int i = 0; i < weekHourResult.data.size(); i++) {
                BusinessHourResult.BusinessHourData ll = weekHourResult.data.get(i);
                if (position == i) {
                    setWeekSelect(ll);
                } else {
                    performData(ll);
                }
            }
        }
    }

    /**
     * For a period other than the chosen one, each weekday character found in its week string
     * disables that box and adds one to selectCount. For example, "周一,周三," disables boxes 1 and 3
     * and adds 2. "天" matches the "周天" that getCurrentSelectDay writes for the seventh box.
     */
    private void performData(BusinessHourResult.BusinessHourData ll) {
        String week = ll.week;
        if (week.contains("一")) {
            selectCount++;
            setWeekCheckDisEnable(check_week_1);
        }
        if (week.contains("二")) {
            selectCount++;
            setWeekCheckDisEnable(check_week_2);
        }
        if (week.contains("三")) {
            selectCount++;
            setWeekCheckDisEnable(check_week_3);
        }
        if (week.contains("四")) {
            selectCount++;
            setWeekCheckDisEnable(check_week_4);
        }
        if (week.contains("五")) {
            selectCount++;
            setWeekCheckDisEnable(check_week_5);
        }
        if (week.contains("六")) {
            selectCount++;
            setWeekCheckDisEnable(check_week_6);
        }
        if (week.contains("天")) {
            selectCount++;
            setWeekCheckDisEnable(check_week_7);
        }
        // Checked after each period, so the list, buttons and title are hidden as soon as the
        // running total reaches seven.
        if (selectCount == 7) {
            recyclerView.setVisibility(View.INVISIBLE);
            llBottomButton.setVisibility(View.INVISIBLE);
            llAddTimeTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ticks the boxes of the period being edited, using the same character checks as performData
     * but leaving the boxes enabled.
     */
    private void setWeekSelect(BusinessHourResult.BusinessHourData ll) {
        String week = ll.week;
        if (week.contains("一")) {
            check_week_1.setChecked(true);
        }
        if (week.contains("二")) {
            check_week_2.setChecked(true);
        }
        if (week.contains("三")) {
            check_week_3.setChecked(true);
        }
        if (week.contains("四")) {
            check_week_4.setChecked(true);
        }
        if (week.contains("五")) {
            check_week_5.setChecked(true);
        }
        if (week.contains("六")) {
            check_week_6.setChecked(true);
        }
        if (week.contains("天")) {
            check_week_7.setChecked(true);
        }
    }

    /**
     * Strikes through the label and disables the box so that a day held by another period cannot
     * be picked here.
     */
    private void setWeekCheckDisEnable(MaterialCheckBox materialCheckBox) {
        materialCheckBox.setPaintFlags(materialCheckBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        materialCheckBox.setEnabled(false);
    }

    /**
     * 打开选择时间器
     */
    private void openTimePicker(boolean isModify, int position, String startTime, String endTime) {
        TimePickerBottomDialog dialog;
        dialog = new TimePickerBottomDialog(BusinessWeekInfoActivity.this
                , isModify ? "修改营业时间" : "添加营业时间",
                startTime,
                endTime,
                new TimePickerBottomDialog.ConfirmAction() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String startTime, String endTime) {

                        BusinessStrategyData strategyData = new BusinessStrategyData();
                        strategyData.startTime = startTime;
                        strategyData.endTime = endTime;

                        // Becomes true if the new range clashes with any row checked below.
                        boolean checkTime = false;

                        for (int i = 0; i < hourChoiceAdapter.getData().size(); i++) {
                            // When editing, the row being replaced is skipped so it does not clash
                            // with its own old times.
                            if (isModify && i == position) {
                                continue;
                            }
                            //当前时间和以前的时间进行对比
                            checkTime = TimeCheckUtil.compare(strategyData, hourChoiceAdapter.getData().get(i)) || checkTime;
                        }

                        // On a conflict the data is left unchanged and a toast explains why.
                        // Otherwise an edit updates the row in place and an add appends a new row.
                        if (isModify) {
                            if (checkTime) {
                                Toast.makeText(mContext, "修改失败,当前设置的时间段与之前的存在着冲突", Toast.LENGTH_LONG).show();
                            } else {
                                hourChoiceAdapter.getData().get(position).endTime = endTime;
                                hourChoiceAdapter.getData().get(position).startTime = startTime;
                            }
                        } else {
                            if (checkTime) {
                                Toast.makeText(mContext, "添加失败,当前添加的时间段与之前的存在着冲突", Toast.LENGTH_LONG).show();
                            } else {
                                hourChoiceAdapter.getData().add(strategyData);
                            }
                        }
                        // Refreshes in every case, including conflicts where nothing changed.
                        hourChoiceAdapter.notifyDataSetChanged();
                    }
                });
        dialog.show();
    }

    /**
     * 保存
     */
    private void saveWeekTimeStrategy() {
        if (hourChoiceAdapter.getData().size() <= 0) {
            showToast("至少添加一组营业时间!");
            return;
        }
        // getCurrentSelectDay returns an empty string when no box is ticked.
        if (TextUtils.isEmpty(getCurrentSelectDay())) {
            Toast.makeText(mContext, "至少选择一个营业周期!", Toast.LENGTH_LONG).show();
            return;
        }
        showLoadingDialog("提交中...");
        // The body is a JSON array holding the single request built by getWeekTimeRequestData. The
        // activity finishes only when the call succeeds.
        RuntHTTPApi.toReApiPostJson("member/seller/week/saves",
                getWeekTimeRequestData(), new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
                    @Override
                    public void doSuccess(BusinessHourResult result) {
                        Toast.makeText(BusinessWeekInfoActivity.this, "添加营业时间成功!",
                                Toast.LENGTH_SHORT).show();
                        BusinessWeekInfoActivity.this.finish();
                    }
                });
    }

    /**
     * 修改周期策略
     */
    private void modifyWeekStrategy() {
        // The ranges are serialized to a JSON string and sent as the value of weekTime, so the
        // request carries JSON text nested inside a JSON object.
        String jsonTime = new Gson().toJson(hourChoiceAdapter.getData());
        String currentSelectDay = getCurrentSelectDay();
        if (TextUtils.isEmpty(currentSelectDay)) {
            Toast.makeText(mContext, "至少选择一个营业周期!", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // weekId comes from the period that was opened, which ties this update to the stored
            // record.
            jsonObject.put("weekId", weekHourResult.data.get(position).weekId);
            jsonObject.put("week", currentSelectDay);
            jsonObject.put("weekTime", jsonTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RuntHTTPApi.toReApiPostJson("member/seller/week/update", jsonObject.toString(), new MyStringCallBack<BusinessHourResult>(mContext, false, true) {
            @Override
            public void doSuccess(BusinessHourResult result) {
                BusinessWeekInfoActivity.this.showToast("修改周策略成功");
                BusinessWeekInfoActivity.this.finish();
            }
        });
    }

    /**
     * Builds a one-element list: sellerId is the store's shopId turned into a string, weekTime is
     * the rows as JSON text, and week is the ticked-day string.
     */
    private String getWeekTimeRequestData() {
        Gson gson = new Gson();
        ArrayList<SaveWeekTimeRequest> saveWeekTimeRequests = new ArrayList<>();
        String weekTime = gson.toJson(hourChoiceAdapter.getData());
        String currentSelectDay = getCurrentSelectDay();
        SaveWeekTimeRequest saveWeekTimeRequest = new SaveWeekTimeRequest();
        saveWeekTimeRequest.sellerId = "" + StoreInfo.getInstance().shopId;
        saveWeekTimeRequest.weekTime = weekTime;
        saveWeekTimeRequest.week = currentSelectDay;
        saveWeekTimeRequests.add(saveWeekTimeRequest);
        return gson.toJson(saveWeekTimeRequests);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * A position other than -1 means an existing period, which is updated. Otherwise a new period
     * is saved.
     */
    public void onCommitClicked(View view) {
        restrictClick(view);
        if (position != -1) {
            modifyWeekStrategy();
        } else {
            saveWeekTimeStrategy();
        }
    }

    public void onCancelClicked(View view) {
        restrictClick(view);
        finish();
    }

    /**
     * 标记营业周期
     */
    private String getCurrentSelectDay() {
        // Builds the week string in box order with a comma after each day. For example, boxes 1
        // and 5 give "周一,周五,", and no ticked box gives "", which both commit paths reject. The
        // seventh day is written as "周天", matching the "天" check in performData.
        StringBuffer stringBuffer = new StringBuffer();
        if (check_week_1.isChecked()) {
            stringBuffer.append("周一,");
        }

        if (check_week_2.isChecked()) {
            stringBuffer.append("周二,");

        }
        if (check_week_3.isChecked()) {
            stringBuffer.append("周三,");

        }
        if (check_week_4.isChecked()) {
            stringBuffer.append("周四,");

        }
        if (check_week_5.isChecked()) {
            stringBuffer.append("周五,");

        }
        if (check_week_6.isChecked()) {
            stringBuffer.append("周六,");

        }
        if (check_week_7.isChecked()) {
            stringBuffer.append("周天,");
        }
        return stringBuffer.toString();
    }
}
