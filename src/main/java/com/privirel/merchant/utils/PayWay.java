/*
 * Runs the two payment flows of the merchant app and reports their outcome to the user by toast.
 * The Alipay path runs the blocking payV2 call on a new worker thread. It posts the result map to
 * a Handler created on the caller's thread, which checks the status and may open
 * PaySuccessActivity. The WeChat path copies the server-provided order fields into a PayReq and
 * hands it to the WeChat SDK, or shows a toast when WeChat is not installed.
 */
package com.privirel.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privirel.merchant.activities.register.PaySuccessActivity;
import com.privirel.merchant.activities.register.bean.PayByWeChat;
import com.privirel.merchant.bean.AuthResult;
import com.privirel.merchant.bean.PayResult;

import java.util.Map;

public class PayWay {

    /**
     * Message.what codes read by the Handler below; the two must differ, and only SDK_PAY_FLAG is
     * posted in this class.
     */
    private static final int SDK_AUTH_FLAG = 2;

    private static final int SDK_PAY_FLAG = 1;

    public static void PayByAli(Context mContext, String info, boolean needJump) {

        // The no-arg Handler binds to the calling thread's Looper, so PayByAli must be called from
        // a thread that has one, such as the main thread; the toasts and startActivity then run
        // there.
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the result map that payV2 returned on the worker thread.
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        final String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        final String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                            // Callers choose whether a success also opens PaySuccessActivity; the
                            // success toast shows either way.
                            if (needJump){
                                mContext.startActivity(new Intent(mContext, PaySuccessActivity.class));
                            }

                        } else {
                            // Any other status, including a missing one, counts as failure.
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case SDK_AUTH_FLAG: {
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        String resultStatus = authResult.getResultStatus();

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他状态值则为授权失败
                            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();

                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        //支付宝调用
        final String orderInfo = info;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // mContext is cast to Activity here, on the worker thread, so a non-Activity
                // context fails there and not in the caller.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result back to the Handler's thread, since the UI work cannot run on
                // this worker thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Only a null activity is checked; Bean and Bean.data are read without checks.
     */
    public static void payByWechat(Activity mContext, PayByWeChat Bean) {
        if (mContext==null){
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Bean.data.appid);
        if(api.isWXAppInstalled()){

            PayReq req = new PayReq();
            req.appId = Bean.data.appid;
            req.partnerId = Bean.data.partnerid;
            req.prepayId = Bean.data.prepayid;
            // A fixed value for app payments; every other field comes unchanged from the server's
            // bean.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = Bean.data.noncestr;
            req.timeStamp = Bean.data.timestamp;
            req.sign = Bean.data.sign;
            // Only launches WeChat; the payment result is not returned to this method.
            api.sendReq(req);
        }else{
            Toast.makeText(mContext, "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();

        }
    }
}
