/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface), written for this project. The push server can't be
 * had, so this does the client side's work in-process: the alias is kept in SharedPreferences, and every result or
 * message reaches the app's JPushMessageReceiver as a broadcast with the action it is registered for
 * (ACTION_RECEIVE_MESSAGE, category = package name), addressed explicitly to the receivers PackageManager finds.
 * deliverNotification / deliverCustomMessage let a test or the backend replacement push something to the app.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

public class JPushInterface {

    /** Action the app's JPushMessageReceiver is registered for. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Intent extra naming which receiver callback handles the broadcast (one of the KIND_* values). */
    public static final String EXTRA_KIND = "kind";
    /** Intent extra holding the JPushMessage / NotificationMessage / CustomMessage (Serializable). */
    public static final String EXTRA_PAYLOAD = "payload";

    public static final String KIND_ALIAS = "alias";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFY_ARRIVED = "notify_arrived";
    public static final String KIND_NOTIFY_OPENED = "notify_opened";
    public static final String KIND_NOTIFY_DISMISS = "notify_dismiss";

    /** Error code reported for an alias that breaks the alias rules below. */
    public static final int ERROR_INVALID_ALIAS = 6003;

    private static final String PREFS = "cn.jpush.android.stub";
    private static final String KEY_ALIAS = "alias";
    // Letters, digits, Chinese and _!@#$&*+=.|- ; at most 40 bytes in UTF-8.
    private static final Pattern ALIAS_CHARS = Pattern.compile("^[\\w!@#$&*+=.|\\-\\u4e00-\\u9fa5]+$");
    private static final int ALIAS_MAX_BYTES = 40;

    public static void setAlias(Context context, int sequence, String alias) {
        if (alias == null || !ALIAS_CHARS.matcher(alias).matches()
                || alias.getBytes(StandardCharsets.UTF_8).length > ALIAS_MAX_BYTES) {
            sendToApp(context, KIND_ALIAS, new JPushMessage(alias, ERROR_INVALID_ALIAS, sequence));
            return;
        }
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        sendToApp(context, KIND_ALIAS, new JPushMessage(alias, 0, sequence));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        sendToApp(context, KIND_ALIAS, new JPushMessage(null, 0, sequence));
    }

    /** The alias currently kept for this device, or null when none is set. */
    public static String getStoredAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    /** Delivers a notification to the app: onNotifyMessageArrived, or onNotifyMessageOpened when opened is true. */
    public static void deliverNotification(Context context, NotificationMessage message, boolean opened) {
        sendToApp(context, opened ? KIND_NOTIFY_OPENED : KIND_NOTIFY_ARRIVED, message);
    }

    /** Delivers a custom message to the app's onMessage. */
    public static void deliverCustomMessage(Context context, CustomMessage message) {
        sendToApp(context, KIND_MESSAGE, message);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void sendToApp(Context context, String kind, Serializable payload) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.addCategory(pkg);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_PAYLOAD, payload);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            // No receiver declared in the manifest: still reach receivers registered at runtime in this app.
            intent.setPackage(pkg);
            context.sendBroadcast(intent);
            return;
        }
        for (ResolveInfo info : receivers) {
            Intent explicit = new Intent(intent);
            explicit.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            context.sendBroadcast(explicit);
        }
    }
}
