/*
 * Receives JPush wake-up callbacks and only passes them on to the SDK's default handling.
 */
package com.privirel.merchant.im.jpush;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {
    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
    }
}
