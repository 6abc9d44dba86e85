/*
 * Handles JPush events for the merchant app. When a notification arrives with an "appPushVo"
 * extra, it sets the stored media volume. For the "sn" push type it also plays a sound, vibrates,
 * and, if auto-print is on for the current shop, fetches the matching order and sends it to the
 * Bluetooth printer. Tapping a notification opens order details or the splash screen, depending on
 * whether the application reports a current activity. It falls back to the main screen when the
 * extras cannot be parsed. Alias setting is repeated when the result carries error code 6002.
 */
package com.privirel.merchant.im.jpush;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.JPushMessageReceiver;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.SplashActivity;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.activities.setting.voice.MesVoiceBean;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.MediaHelper;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.PreferencesUtils;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "MyJPushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        MyLog.i(TAG, "alias:" + jPushMessage.getAlias() + " error:" + jPushMessage.getErrorCode() + " mobile:" + jPushMessage.getMobileNumber()
                + " tag:" + jPushMessage.getTags());
        // Code 6002 leads to another setAlias call that uses the logged-in user's id as the alias;
        // any other code, including success, is only logged.
        int code = jPushMessage.getErrorCode();
        //如果失败了，那就继续
        if (code == 6002) JPushInterface.setAlias(MyApplication.getContext(), 0, LoginBean.getLoginBean().userId + "");
    }
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.e(TAG,"[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        Log.e(TAG,"[onNotifyMessageArrived] "+ message);

        String extra;
        String pushType;
        String pushParams;
        try {
            // notificationExtras must be JSON holding an "appPushVo" string that is itself JSON; a
            // missing key or malformed text throws JSONException, which skips every alert below
            // and is only logged.
            extra = new JSONObject(message.notificationExtras).getString("appPushVo");
            pushType = new JSONObject(extra).getString("pushType");//基本推送类型
            // The music stream volume is set for every parsed push, whatever its type, but only
            // when saved voice settings exist.
            AudioManager audioMgr = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
            MesVoiceBean mMesVoiceBean = MesVoiceBean.getInstance();
            if (mMesVoiceBean != null)
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mMesVoiceBean.voice,
                        AudioManager.FLAG_PLAY_SOUND);
            // Only "sn" has a case, so other push types get just the volume change.
            switch (pushType) {
                case "sn":
                    // Without saved settings the sound still plays with a count of 2; with
                    // settings it plays only when voiceTip is on.
                    if (mMesVoiceBean == null|| mMesVoiceBean.voiceTip )
                        voiceTip(R.raw.new_order_tip, mMesVoiceBean == null ? 2 : mMesVoiceBean.newTimes, context);

                    // Vibration needs saved settings; passing -1 tells shakeTip not to vibrate.
                    if (mMesVoiceBean != null)
                        shakeTip(mMesVoiceBean.shakeTip ? mMesVoiceBean.newTimes : -1, context);

                    // The auto-print flag is read under the shop id, so each shop keeps its own
                    // setting.
                    boolean isAutoPrint = PreferencesUtils.getBoolean(context, "printAuto", "" + StoreInfo.getInstance().shopId);

                    // The current activity is handed to the callback, so when there is none the
                    // order is not fetched or printed.
                    if (isAutoPrint && MyApplication.getApplication().getCurrentActivity() != null) {
                        pushParams = new JSONObject(extra).getString("pushParams");
                        Map<String, Object> tMap = new HashMap<>();
                        tMap.put("sn", pushParams);
                        RuntHTTPApi.toReApiGet("trade/seller/order/list", tMap, new MyStringCallBack<BillPageResult>(MyApplication.getApplication().getCurrentActivity(), true, true) {
                            @Override
                            public void doSuccess(BillPageResult result) {
                                // Only the first returned row is printed; an empty list prints
                                // nothing.
                                if (result.rows.size() > 0)
                                    BlueToothUtils.print(result.rows.get(0));
                            }
                        });
                    }
                    break;

            }

        } catch (JSONException e) {
            Logger.e(TAG, "Get message extra JSON error!");
        }
    }

    /**
     * A count of 3 is passed on as 4, while 0, 1 and 2 pass through unchanged.
     */
    private void voiceTip(int site, int newTimes, Context mContext) {
        MediaHelper.play(mContext, site, newTimes == 3 ? 4 : newTimes);
    }

    /**
     * 播放响应的震动
     *
     * @param newTimes
     */
    private void shakeTip(int newTimes, Context mContext) {
        Vibrator vibrator = (Vibrator) mContext
                .getSystemService(mContext.VIBRATOR_SERVICE);
        // The duration is (1 + newTimes) seconds, so newTimes 2 vibrates for 3000 ms; -1, or a
        // device without a vibrator, gives no vibration.
        if (vibrator.hasVibrator() && newTimes > -1) {
            vibrator.vibrate((1 + newTimes) * 1000);
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        Log.e(TAG,"[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG, " onNotifyMessageOpened notificationMessage" + message);
        String extra = null;
        try {
            extra = new JSONObject(message.notificationExtras).getString("appPushVo");
            Intent clickIntent = new Intent( );
            // Both targets receive the same "sn" extra taken from pushParams.
            if(MyApplication.getApplication().getCurrentActivity() != null)
                clickIntent.setClass(context, OrderDetailsActivity.class);
            else
                clickIntent.setClass(context, SplashActivity.class);
            clickIntent.putExtra("sn", new JSONObject(extra).getString("pushParams"));
            // NEW_TASK is needed because the context passed to the receiver is not an activity.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent);
        } catch (JSONException e) {
            Logger.e(TAG, "Get message extra JSON error!");
            // Malformed extras still open the app, at the main screen.
            startMain(context);
        }
    }

    public void startMain(Context context) {
        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(clickIntent);
    }
}
