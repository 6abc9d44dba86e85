/*
 * Receives WeChat Open SDK responses for this activity and, after a successful sign-in, turns the
 * returned code into the user's union id. onCreate hands the launching intent to the SDK, which
 * calls back onResp. Denials, cancels and unknown codes just close the activity. A successful
 * authorisation starts two chained HTTP GET requests: the first exchanges the code for an open id
 * and access token, and the second fetches the user profile. The profile's union id is then sent
 * to the account-binding screen or the login screen.
 */
package com.privirel.zhenfeimall.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.setting.thirdbind.BindAccountActivity;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.bean.WXGetOpenIdBean;
import com.privirel.merchant.bean.WXInfoBean;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

/**
 * 微信回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iwxapi = WXAPIFactory.createWXAPI(this, MyApplication.getWechatAppid(), false);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //拒绝
                Log.e("ok___ok", "ok_jujue");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消
                Log.e("ok___ok", "ok_quxiao");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.e("ok___ok", "ok");
                //成功
                // 分享类型的回调没有授权码，直接关闭
                if (resp.getType() == 2) {
                    finish();
                    break;
                }
                // A successful response whose type is not 2 is cast to SendAuth.Resp. A response
                // of any other class would throw ClassCastException here.
                SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                getAccessInfo(sendAuth.code);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Sends the app id, app secret and authorisation code to WeChat's token endpoint. Its success
     * callback is the only caller of getUserInfo, so the two requests always run in this order.
     */
    private void getAccessInfo(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", MyApplication.getWechatAppid());
        params.put("secret", MyApplication.getWechatAppSecret());
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        RuntHTTPApi.okHttpReApiGetFullUrl("https://api.weixin.qq.com/sns/oauth2/access_token", params)
                .enqueue(new MyStringCallBack<WXGetOpenIdBean>(this, false, true) {
                    @Override
                    public void doSuccess(WXGetOpenIdBean data) {
                        getUserInfo(data.openid, data.access_token);
                    }
                });
    }

    private void getUserInfo(String open_id, String access_token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("openid", open_id);
        params.put("access_token", access_token);
        RuntHTTPApi.okHttpReApiGetFullUrl("https://api.weixin.qq.com/sns/userinfo", params)
                .enqueue(new MyStringCallBack<WXInfoBean>(this, false, true) {
                    @Override
                    public void doSuccess(WXInfoBean data) {
                        Intent intent;
                        // A non-null static BindAccountActivity reference routes the union id to
                        // that screen. Otherwise it goes to LoginActivity.
                        if (BindAccountActivity.accountActivity != null) {
                            intent = new Intent(WXEntryActivity.this, BindAccountActivity.class);
                        } else {
                            intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                        }
                        intent.putExtra("unionid", data.unionid);
                        startActivity(intent);
                        // Finishing after the start removes this callback screen from the back
                        // stack.
                        finish();
                    }
                });
    }
}
