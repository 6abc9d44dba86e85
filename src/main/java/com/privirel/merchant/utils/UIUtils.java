package com.privirel.merchant.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.privirel.merchant.MyApplication;

public class UIUtils {

    public static View inflate(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /** Inflates with the application context (no theme of an activity). */
    public static View inflate(int layoutRes) {
        return inflate(MyApplication.getContext(), layoutRes);
    }
}
