/*
 * Shows whether a WeChat account and an Alipay account are linked to the current member, and lets
 * the user link or unlink each one. On create it asks the server for both states, writes "已绑定" or
 * "未绑定" into the two text views and keeps each linked record's id for later unlinking. A click on
 * a view reads that view's current text to choose between the unlink confirmation and the link
 * flow. WeChat linking comes back through onNewIntent with a "unionid" extra. Alipay linking
 * yields an auth code, which getUserId exchanges for a user id before the same save request runs.
 * After a successful link or unlink, both states are reloaded from the server.
 */
package com.privirel.merchant.activities.setting.thirdbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.thirdbind.bean.BindCallResult;
import com.privirel.merchant.activities.setting.thirdbind.bean.BindThirdResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.ThirdUserIdResult;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.ThirdLoginUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号绑定
 */

public class BindAccountActivity extends TitleBarBaseActivity {

    /**
     * The displayed text doubles as the bind state: onBindWeChatClicked compares it with "已绑定" to
     * choose between unlinking and linking, so the label strings here and in getBindState must
     * stay identical.
     */
    TextView tvWechatBindState;

    TextView tvAliBindState;

    /**
     * Record ids of the linked accounts, set by getBindState only when an entry reports linked and
     * sent as "id" by the remove request; a later reply saying unlinked does not clear them.
     */
    private String wechatId, aliId;

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
     * whenever no such screen exists.
     */
    public static BindAccountActivity accountActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);

        accountActivity = this;
        // Until this reply arrives, the two views show whatever text the layout gives them.
        getBindState();
    }

    /**
     * 获取微信授权所得unionid并绑定
     *
     * @param intent 意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing or empty unionid is ignored, so an unrelated intent leaves the states
        // unchanged.
        String uid = intent.getStringExtra("unionid");
        if (!TextUtils.isEmpty(uid)) {
            bindAccount(uid, "wechat");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        accountActivity = null;
    }

    public void onBindWeChatClicked(View view) {
        restrictClick(view);
        if (tvWechatBindState.getText().toString().equals("已绑定")) {
            unbindAccount("微信");
        } else {
            // Linking continues outside this screen; its result arrives later through onNewIntent,
            // not through this callback.
            showDialog("绑定账号", "是否绑定微信账号?", new ResPonse() {
                @Override
                public void doSuccess(Object data) {
                    //跳转微信授权
                    ThirdLoginUtils.openWeChatAuthorize(BindAccountActivity.this);
                }
            });
        }
    }

    public void onBindAliClicked(View view) {
        restrictClick(view);
        if (tvAliBindState.getText().toString().equals("已绑定")) {
            unbindAccount("支付宝");
        } else {
            showDialog("绑定账号", "是否绑定支付宝账号?", new ResPonse() {
                @Override
                public void doSuccess(Object data) {
                    // An empty result string ends the flow with no message; a non-empty one is
                    // exchanged for a user id by getUserId.
                    ThirdLoginUtils.openAliAuthorize(BindAccountActivity.this,1, new ThirdLoginUtils.OnAliPayResult() {
                        @Override
                        public void onCallSuccess(String data) {
                            if (!TextUtils.isEmpty(data)) {
                                getUserId(data);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置第三方账号绑定状态
     */
    private void getBindState() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        RuntHTTPApi.toReApiGet("member/pc/connect/bangdingchaxun", new MyStringCallBack<BindThirdResult>(this) {
            @Override
            public void doSuccess(BindThirdResult bindThirdResult) {
                // Only code 200 touches the views; a null data list leaves them as they are, and
                // any other code shows the server message.
                if (bindThirdResult.code == 200) {
                    if (bindThirdResult.data == null) {
                        return;
                    }
                    for (BindThirdResult.BindThirdData thirdData : bindThirdResult.data) {
                        // Any type other than "ali" is handled as the WeChat entry, and when
                        // several entries share a type, the last one in the list decides the
                        // label.
                        if (thirdData.type.equals("ali")) {
                            if (thirdData.zhuangtai) {
                                tvAliBindState.setText("已绑定");
                                aliId = thirdData.id;
                            } else {
                                tvAliBindState.setText("未绑定");
                            }
                        } else {
                            if (thirdData.zhuangtai) {
                                tvWechatBindState.setText("已绑定");
                                wechatId = thirdData.id;
                            } else {
                                tvWechatBindState.setText("未绑定");
                            }
                        }
                    }
                } else {
                    Toast.makeText(BindAccountActivity.this.mContext, bindThirdResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 解除绑定
     *
     * @param type 类型
     */
    private void unbindAccount(final String type) {
        // type is the display name, "微信" or "支付宝"; it picks which stored id is sent and is reused
        // in the toast text, and the id is read only once the dialog is confirmed.
        showDialog("解除绑定", "是否解除" + type + "账号绑定?", new ResPonse() {
            @Override
            public void doSuccess(Object data) {
                Map<String, Object> params = new HashMap<>();
                if (type.equals("微信")) {
                    params.put("id", wechatId);
                } else {
                    params.put("id", aliId);
                }

                RuntHTTPApi.toReApiGet("member/pc/connect/remove", params, new MyStringCallBack<BindCallResult>(BindAccountActivity.this) {
                    @Override
                    public void doSuccess(BindCallResult bindCallResult) {
                        if (bindCallResult.code == 200) {
                            // Reloading the state lets the label show "未绑定" again, which sends the
                            // next click into the link flow.
                            getBindState();
                            Toast.makeText(BindAccountActivity.this, "解除" + type + "绑定成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BindAccountActivity.this, "解除" + type + "绑定失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 绑定第三方账号
     *
     * @param uid  授权id
     * @param type 授权类型
     */
    private void bindAccount(final String uid, String type) {
        // Maps the request type to a display name: "wechat" gives "微信", and anything else, such as
        // "ali", gives "支付宝".
        final String typeName;
        if (type.equals("wechat")) {
            typeName = "微信";
        } else {
            typeName = "支付宝";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("openid", uid);
        params.put("type", type);
        params.put("var",2);
        // Unlike the query and remove calls, the save request goes through toReApi, not
        // toReApiGet.
        RuntHTTPApi.toReApi("member/pc/connect/save", params, new MyStringCallBack<BindCallResult>(this) {
            @Override
            public void doSuccess(BindCallResult bindCallResult) {
                if (bindCallResult.code == 200) {
                    getBindState();
                    Toast.makeText(BindAccountActivity.this, typeName + "账号绑定成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BindAccountActivity.this, typeName + "账号绑定失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 查询当前的会员Id
     */
    private void getUserId(String resultData) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", resultData);
        params.put("var",2);
        // The loading dialog opens here, before the code-exchange request starts.
        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApiGet("auth/tourist/appGetUserid", params, new MyStringCallBack<ThirdUserIdResult>(this, false, true) {
            @Override
            public void doSuccess(ThirdUserIdResult thirdUserIdResult) {
                // Success needs both code 200 and a non-empty user id; the id is then saved as an
                // "ali" binding, otherwise the server message is shown.
                if (thirdUserIdResult.code == 200 && !TextUtils.isEmpty(thirdUserIdResult.data)) {
                    bindAccount(thirdUserIdResult.data, "ali");
                } else {
                    Toast.makeText(BindAccountActivity.this, thirdUserIdResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
