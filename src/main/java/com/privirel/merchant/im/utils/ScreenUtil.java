package com.privirel.merchant.im.utils;

import android.content.res.Resources;

/**
 * Uses the system display metrics (Resources.getSystem()), so no init is needed.
 */
public class ScreenUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
