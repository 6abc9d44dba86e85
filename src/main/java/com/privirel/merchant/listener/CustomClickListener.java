package com.privirel.merchant.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated taps: onSingleClick runs only when at least 300 ms have
 * passed since the last click this listener accepted (the interval BaseActivity.restrictClick
 * uses).
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 300;

    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
