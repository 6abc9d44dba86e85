package com.privirel.merchant.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DeviceUtil {

    /** dp to whole pixels (rounded); int arguments widen to float. */
    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Display metrics of the screen (widthPixels / heightPixels). */
    public static DisplayMetrics getScreenPixel(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
