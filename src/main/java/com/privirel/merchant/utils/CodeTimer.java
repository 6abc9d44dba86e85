package com.privirel.merchant.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Cooldown of a "get SMS code" button: while running the view is not clickable and shows
 * "重新发送(N)" with the whole seconds left; at the end it shows "重新获取" and is clickable again.
 */
public class CodeTimer extends CountDownTimer {

    private final TextView view;
    private ColorStateList originalColors;

    public CodeTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    public void startUp() {
        if (view != null) {
            originalColors = view.getTextColors();
            view.setClickable(false);
            view.setTextColor(Color.parseColor("#999999"));
        }
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view != null) {
            view.setClickable(false);
            view.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            if (originalColors != null) view.setTextColor(originalColors);
            view.setText("重新获取");
            view.setClickable(true);
        }
    }
}
