/*
 * Stand-in for JPush (cn.jpush.android.service.WakedResultReceiver), written for this project. A broadcast with
 * action ACTION_WAKED ("cn.jpush.android.intent.WakedReceiver") and an int extra EXTRA_WAKE_TYPE is passed on to
 * onWake(Context, int).
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    public static final String ACTION_WAKED = "cn.jpush.android.intent.WakedReceiver";
    public static final String EXTRA_WAKE_TYPE = "wake_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_WAKED.equals(intent.getAction())) {
            onWake(context, intent.getIntExtra(EXTRA_WAKE_TYPE, 0));
        }
    }

    public void onWake(Context context, int wakeType) {
    }
}
