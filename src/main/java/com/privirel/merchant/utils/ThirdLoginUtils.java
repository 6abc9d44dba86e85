package com.privirel.merchant.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.bean.AuthResult;
import com.privirel.merchant.bean.StringDataResult;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat and Alipay authorisation for binding or signing in with a third-party account.
 */
public class ThirdLoginUtils {

    /**
     * Asks WeChat for an authorisation code. The answer arrives in wxapi.WXEntryActivity, which
     * passes the unionid on to BindAccountActivity (or LoginActivity).
     */
    public static void openWeChatAuthorize(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, MyApplication.getWechatAppid(), false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(MyApplication.getWechatAppid());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_auth_" + System.currentTimeMillis();
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "微信授权打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the signed auth info from the server (type is passed on as "type"), runs the Alipay
     * authorisation off the UI thread and, on success (status 9000, result code 200), hands the
     * auth code to onCallSuccess on the UI thread. Any other outcome is toasted. activity must be a
     * BaseActivity (the request callback needs one).
     */
    public static void openAliAuthorize(final Activity activity, int type, final OnAliPayResult result) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        RuntHTTPApi.toReApiGet("auth/tourist/alipayAuthInfo", params, new MyStringCallBack<StringDataResult>(activity) {
            @Override
            public void doSuccess(StringDataResult data) {
                if (TextUtils.isEmpty(data.data)) {
                    Toast.makeText(activity, "获取支付宝授权信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                startAliAuth(activity, data.data, result);
            }
        });
    }

    private static void startAliAuth(final Activity activity, final String authInfo, final OnAliPayResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // authV2 blocks until the Alipay flow ends.
                Map<String, String> map = new AuthTask(activity).authV2(authInfo, true);
                final AuthResult authResult = new AuthResult(map, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(authResult.getResultStatus(), "9000")
                                && TextUtils.equals(authResult.getResultCode(), "200")) {
                            if (result != null) {
                                result.onCallSuccess(authResult.getAuthCode());
                            }
                        } else {
                            String memo = authResult.getMemo();
                            Toast.makeText(activity, TextUtils.isEmpty(memo) ? "支付宝授权失败" : "支付宝授权失败：" + memo,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnAliPayResult {
        void onCallSuccess(String data);
    }
}
