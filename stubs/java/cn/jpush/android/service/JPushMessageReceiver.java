/*
 * Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver), written for this project. It receives the
 * broadcasts sent by the stand-in JPushInterface (action cn.jpush.android.intent.RECEIVE_MESSAGE) and dispatches
 * them by their "kind" extra to the overridable callbacks.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        Object payload = intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD);
        if (kind == null) {
            Log.w(TAG, "broadcast without kind ignored");
            return;
        }
        switch (kind) {
            case JPushInterface.KIND_ALIAS:
                onAliasOperatorResult(context, (JPushMessage) payload);
                break;
            case JPushInterface.KIND_MESSAGE:
                onMessage(context, (CustomMessage) payload);
                break;
            case JPushInterface.KIND_NOTIFY_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) payload);
                break;
            case JPushInterface.KIND_NOTIFY_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) payload);
                break;
            case JPushInterface.KIND_NOTIFY_DISMISS:
                onNotifyMessageDismiss(context, (NotificationMessage) payload);
                break;
            default:
                Log.w(TAG, "unknown kind " + kind);
                break;
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }
}
