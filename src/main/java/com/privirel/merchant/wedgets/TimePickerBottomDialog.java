/*
 * Shows a bottom sheet with two 24-hour time pickers for choosing a start and an end time. The
 * pickers are pre-filled from "HH:mm" strings, or set to 0:00 and 1:00 when either string is
 * empty. onCreate inflates the layout, finds the views, loads the times and wires the buttons, in
 * that order, because each step uses what the step before it set up. On submit the picker values
 * are formatted back to zero-padded "HH:mm" and must place the end strictly after the start within
 * one day. Only then are they passed to ConfirmAction.onRightClick and the sheet closed.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privirel.merchant.R;

public class TimePickerBottomDialog extends BottomSheetDialog {

    /**
     * These hold the constructor's "HH:mm" values at first. getStartTime and getEndTime overwrite
     * them with the latest formatted picker values.
     */
    private String startTime;
    private String endTime;
    private String title;
    /**
     * Dereferenced on every button click, so it must not be null.
     */
    private ConfirmAction confirmAction;

    private Context context;
    private TextView tvTimeTitle;
    private TimePicker timePickerStart, timePickerEnd;
    private View cancelBtn;

    public TimePickerBottomDialog(Context context, String title, String startTime, String endTime, ConfirmAction confirmAction) {
        super(context, R.style.BottomSheetDialog);
        this.context = context;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.confirmAction = confirmAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to exist before initView, because each findViewById there searches
        // this layout.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_time_range_picker, null));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initData();
        setEvent();
    }

    private void initView() {
        timePickerStart = findViewById(R.id.timePickerStart);
        timePickerEnd = findViewById(R.id.timePickerEnd);
        tvTimeTitle = findViewById(R.id.tv_time_title);
        tvTimeTitle.setText(title);
        cancelBtn = findViewById(R.id.cancelBtn);
    }

    private void initData() {
        timePickerStart.setIs24HourView(true);
        timePickerEnd.setIs24HourView(true);
        timePickerStart.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        timePickerEnd.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // An empty value on either side sends both pickers to the default, so a given start time
        // is dropped when the end time is empty.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            // 默认从0:00 到 1:00
            if (Build.VERSION.SDK_INT >= 23) {
                // setHour and setMinute exist from API level 23. The else branch repeats the same
                // steps with the older setCurrentHour and setCurrentMinute calls.
                timePickerStart.setHour(0);
                timePickerStart.setMinute(0);
                // The end hour is derived from the start hour plus one, giving 1:00.
                timePickerEnd.setHour(timePickerStart.getHour() + 1);
                timePickerEnd.setMinute(0);
            } else {
                timePickerStart.setCurrentHour(0);
                timePickerStart.setCurrentMinute(0);
                timePickerEnd.setCurrentHour(timePickerStart.getCurrentHour() + 1);
                timePickerEnd.setCurrentMinute(0);
            }
        } else {
            // 设置默认时间
            if (Build.VERSION.SDK_INT >= 23) {
                // The hour is the text before the first colon and the minute is the text after it,
                // so "08:05" gives 8 and 5. With no colon, indexOf returns -1 and substring
                // throws. A non-digit part makes parseInt throw NumberFormatException.
                timePickerStart.setHour(Integer.parseInt(startTime.substring(0, startTime.indexOf(":"))));
                timePickerStart.setMinute(Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1)));
                timePickerEnd.setHour(Integer.parseInt(endTime.substring(0, endTime.indexOf(":"))));
                timePickerEnd.setMinute(Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1)));
            } else {
                timePickerStart.setCurrentHour(Integer.parseInt(startTime.substring(0, startTime.indexOf(":"))));
                timePickerStart.setCurrentMinute(Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1)));
                timePickerEnd.setCurrentHour(Integer.parseInt(endTime.substring(0, endTime.indexOf(":"))));
                timePickerEnd.setCurrentMinute(Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1)));
            }
        }
    }


    private void setEvent() {
        cancelBtn.setOnClickListener( (view) -> {
            confirmAction.onLeftClick();
            this.dismiss();
        });
        findViewById(R.id.submitBtn).setOnClickListener((view) -> {
                    // An invalid range leaves the sheet open with the toast from isLegalData, so
                    // the user can correct it.
                    if (isLegalData()) {
                        confirmAction.onRightClick(this.getStartTime(), this.getEndTime());
                        this.dismiss();
                    }
        });
        // A tap outside closes the sheet without calling either ConfirmAction method.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Pads each part to two digits, so hour 7 and minute 5 give "07:05", and stores the result in
     * startTime. isLegalData splits this fixed layout.
     */
    private String getStartTime() {
        int hour, minite;
        if (Build.VERSION.SDK_INT >= 23) {
            hour = timePickerStart.getHour();
            minite = timePickerStart.getMinute();
        } else {
            hour = timePickerStart.getCurrentHour();
            minite = timePickerStart.getCurrentMinute();
        }
        startTime = (hour < 10 ? "0" + hour : "" + hour) + ":" + (minite < 10 ? "0" + minite : "" + minite);
        return startTime;
    }

    private String getEndTime() {
        int hour, minite;
        if (Build.VERSION.SDK_INT >= 23) {
            hour = timePickerEnd.getHour();
            minite = timePickerEnd.getMinute();
        } else {
            hour = timePickerEnd.getCurrentHour();
            minite = timePickerEnd.getCurrentMinute();
        }
        endTime = (hour < 10 ? "0" + hour : "" + hour) + ":" + (minite < 10 ? "0" + minite : "" + minite);
        return endTime;
    }

    /**
     * 判断时间是否合法
     */
    private boolean isLegalData() {
        // Each getter call re-reads the pickers, so the values checked here are the same ones
        // onRightClick receives.
        int startHour = Integer.parseInt(this.getStartTime().split(":")[0]);
        int startMinute = Integer.parseInt(this.getStartTime().split(":")[1]);
        int endHour = Integer.parseInt(this.getEndTime().split(":")[0]);
        int endMinute = Integer.parseInt(this.getEndTime().split(":")[1]);
        if (startHour == endHour && startMinute == endMinute) {
            Toast.makeText(context, "开始时间不能和结束时间一致!", Toast.LENGTH_LONG).show();
            return false;
        }
        // Hours are compared first, and minutes only when the hours match, so no range crosses
        // midnight. 22:00 to 02:00 fails here because 2 < 22, and 09:30 to 09:15 fails at the
        // minute check.
        if (endHour < startHour) {
            Toast.makeText(context, "结束时间不能早于开始时间!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (startHour == endHour && endMinute < startMinute) {
            Toast.makeText(context, "结束时间不能早于开始时间!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * onLeftClick reports the cancel button. onRightClick receives the validated zero-padded start
     * and end strings.
     */
    public interface ConfirmAction {
        void onLeftClick();

        void onRightClick(String startTime, String endTime);
    }
}
