/*
 * Receives WeChat payment results from the Open SDK and shows a toast for success, failure or
 * cancel before closing. On success it also opens PaySuccessActivity first. The creating intent
 * and any later intent from onNewIntent go through the same handler.
 */
package com.privirel.zhenfeimall.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.activities.register.PaySuccessActivity;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created with signature checking on and registered with the app id
        // before the intent is handled.
        iwxapi = WXAPIFactory.createWXAPI(this, MyApplication.getWechatAppid(), true);
        iwxapi.registerApp(MyApplication.getWechatAppid());
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. handleIntent runs again here because
        // onCreate does not run when the instance is reused.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 支付回调
        if (resp.errCode == 0) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, PaySuccessActivity.class);
            startActivity(intent);
            finish();
        } else if (resp.errCode == -1) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            finish();
        } else if (resp.errCode == -2) {
            Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
