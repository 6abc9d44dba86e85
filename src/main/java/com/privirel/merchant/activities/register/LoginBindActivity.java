/*
 * Screen that links a third-party login identity to a merchant account verified by phone and SMS
 * code, then logs in. The openid and type arrive in the intent. getCodeClicked requests an SMS
 * code and runs a 60-second resend countdown. onNextClicked signs in by phone and code and keeps
 * the response in registerLoginResult. performBind then routes on the shop status: an open, paid
 * shop goes to bindAccount, which on success calls performLogin with the kept response, leading to
 * getRole, which stores the session and role and opens MainActivity.
 */
package com.privirel.merchant.activities.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.activities.register.bean.RegisterLoginResult;
import com.privirel.merchant.activities.setting.thirdbind.bean.BindCallResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.UserInfoResult;
import com.privirel.merchant.bean.UserVerifyBean;
import com.privirel.merchant.im.user.LoginUserManager;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.PhoneNumberVerification;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginBindActivity extends TitleBarBaseActivity {

    /**
     * These view fields are filled by LoginBindActivity_ViewBinding and set back to null when it
     * unbinds.
     */
    EditText phoneEdit;
    EditText verificationCodeEdit;
    TextView sendCode;
    TextView verificationCode;
    /**
     * Drives the resend countdown on sendCode. It is created in onCreate and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Third-party identity taken from the launching intent. Both openid and its type are sent to
     * the bind endpoint, and the type also goes with the SMS request as unionType.
     */
    private String openid;
    private String thirdLoginType;
    /**
     * Last 200 sign-in response from onNextClicked. bindAccount reuses it for performLogin after a
     * successful bind, so it is assigned before performBind runs.
     */
    private RegisterLoginResult registerLoginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        openid = getIntent().getStringExtra("openid");
        thirdLoginType = getIntent().getStringExtra("type");
        // Counts 60 s in 1 s ticks. For example, with 45300 ms left the label shows 45, because
        // integer division drops the fraction.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Guards against sendCode being null, as it is after the binding unbinds.
                if (sendCode != null) {
                    sendCode.setTextColor(Color.parseColor("#999999"));
                    sendCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                    // Keeps the label unclickable while counting, so a second code cannot be
                    // requested before the minute ends.
                    sendCode.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                // Restores the active colour and makes the label clickable again so a new code can
                // be requested.
                if (sendCode != null) {
                    sendCode.setTextColor(Color.parseColor("#05A8F1"));
                    sendCode.setText("重新获取");
                    sendCode.setClickable(true);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown. EventBus is unregistered only if loginJiGuangIM
        // registered this activity.
        timer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void getCodeClicked(View view) {
        restrictClick(view);
        // An empty phone is rejected first, then any number the China phone-format check refuses.
        // The timer starts only after both checks pass.
        if (phoneEdit.getText() == null || phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PhoneNumberVerification.isChinaPhoneLegal(phoneEdit.getText().toString())) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request returns; the error path below undoes it.
        timer.start();
        // 发网络请求码
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phoneEdit.getText().toString());
        params.put("type", 2);
        params.put("unionType", thirdLoginType);
        RuntHTTPApi.toReApiGet("auth/tourist/smg2", params, new MyStringCallBack<UserVerifyBean>(LoginBindActivity.this) {
            @Override
            public void doSuccess(UserVerifyBean t) {
                // The server's message in data is shown as it is.
                showToast(t.data);
            }

            @Override
            public void doError(UserVerifyBean s) {
                super.doError(s);

                // cancel() alone would leave the label disabled with its last count. Calling
                // onFinish() directly restores the resend text and makes it clickable at once.
                timer.cancel();
                timer.onFinish();
            }
        });
    }

    public void onNextClicked(View view) {
        restrictClick(view);
        // Only emptiness of the phone and code is tested here; no phone format check runs on this
        // path.
        if (phoneEdit.getText().toString().equals("")) {
            showToast("请输入手机号或账户");
            return;
        }
        if (verificationCodeEdit.getText().toString().equals("")) {
            showToast("请输入验证码");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phoneEdit.getText().toString());//用户名
        params.put("code", verificationCodeEdit.getText().toString());
        params.put("identifying", "商家");

        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApi("auth/tourist/sellerLoginbyphone", params, new MyStringCallBack<RegisterLoginResult>(this) {
            @Override
            public void doSuccess(RegisterLoginResult data) {
                // Responses with another code are neither stored nor routed.
                if (data.code == 200) {
                    registerLoginResult = data;
                    performBind(data);
                }
            }

            @Override
            public void doError(RegisterLoginResult data) {
                super.doError(data);
            }
        });
    }

    /**
     * Routes a sign-in response by shop status. OPEN and paid (payStatus 1) goes to the bind step.
     * OPEN and unpaid stores the token in MyApplication.registerToken and opens
     * VerifyResultActivity with type 2 and the shopId. APPLYING or APPLY opens
     * VerifyResultActivity without a type. NOT_REGISTER opens RegisterSimpleUserActivity with the
     * typed phone. NO and CLOSED show a toast. Any other status does nothing, and a non-200 code
     * shows data.msg.
     */
    private void performBind(RegisterLoginResult data) {
        if (data.code == 200) {
            if (data.status.equals("OPEN")) {
                if (data.payStatus == 1) {
                    bindAccount(data.data.userId);
                } else {
                    //未支付
                    MyApplication.registerToken = data.data.token;
                    Intent intent = new Intent(LoginBindActivity.this, VerifyResultActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("shopId", data.data.shopId);
                    startActivity(intent);
                }

            } else if (data.status.equals("NO")) {
                Toast.makeText(LoginBindActivity.this, "您还有没有店铺,无法登录!", Toast.LENGTH_SHORT).show();
            } else if (data.status.equals("APPLYING") || data.status.equals("APPLY")) {
                //正在审核,到审核中的页面
                Intent intent = new Intent(LoginBindActivity.this, VerifyResultActivity.class);
                intent.putExtra("shopId", data.data.shopId);
                startActivity(intent);
            } else if (data.status.equals("NOT_REGISTER")) {
                //未注册用户 跳转到注册界面
                Intent intent = new Intent(LoginBindActivity.this, RegisterSimpleUserActivity.class);
                intent.putExtra("phone",phoneEdit.getText().toString());
                startActivity(intent);
            } else if (data.status.equals("CLOSED")) {
                showToast("店铺已关闭，请联系管理员!");
            }
        } else {
            Toast.makeText(LoginBindActivity.this, data.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the openid, its type and the userId to link the third-party identity to this merchant.
     * The toast label is 微信 when the type is "wechat" and 支付宝 for any other value. Only a 200
     * reply continues to performLogin.
     */
    private void bindAccount(int userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("type", thirdLoginType);
        params.put("var", 2);
        params.put("userId", userId);
        String typeName = thirdLoginType.equals("wechat") ? "微信" : "支付宝";
        RuntHTTPApi.toReApi("member/pc/connect/tourist/save", params, new MyStringCallBack<BindCallResult>(LoginBindActivity.this) {
            @Override
            public void doSuccess(BindCallResult t) {
                if (t.code == 200) {
                    Toast.makeText(LoginBindActivity.this, typeName + "账号绑定成功!", Toast.LENGTH_SHORT).show();
                    // The check skips login if no sign-in response has been kept.
                    if (registerLoginResult != null) {
                        performLogin(registerLoginResult);
                    }
                } else {
                    Toast.makeText(LoginBindActivity.this, typeName + "账号绑定失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Repeats the status routing for the real login. Only OPEN with payStatus 1 stores the login
     * data and continues to getRole. Every other listed status or a non-200 code ends with a
     * toast, leaving the user on this screen; an unlisted status does nothing.
     */
    private void performLogin(RegisterLoginResult data) {
        if (data.code == 200) {
            if (data.status.equals("OPEN")) {
                //开通了保证金,跳转到首页
                if (data.payStatus == 1) {
                    // This must run before getRole, which reads loginName and userId back from
                    // LoginBean.
                    LoginBean.setLoginBean(data.data);
                    getRole();
                } else {
                    Toast.makeText(LoginBindActivity.this, "您还有没有店铺,无法登录!", Toast.LENGTH_SHORT).show();
                }

            } else if (data.status.equals("NO")) {
                Toast.makeText(LoginBindActivity.this, "您还有没有店铺,无法登录!", Toast.LENGTH_SHORT).show();
            } else if (data.status.equals("APPLYING") || data.status.equals("APPLY")) {
                Toast.makeText(mContext, "店铺正在审核中!", Toast.LENGTH_SHORT).show();
            } else if (data.status.equals("CLOSED")) {
                showToast("店铺已关闭，请联系管理员!");
            }
        } else {
            Toast.makeText(LoginBindActivity.this, data.msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Completes login in a fixed order. It saves the typed phone, logs into IM, sets the push
     * alias, then loads the user info and writes the LoginBean with its name as JSON under "user".
     * Next it fetches the role for the first returned role id and saves it as JSON under "role".
     * Only then does it open MainActivity and finish this screen.
     */
    private void getRole() {
        putStringProjectPrefrence("user", phoneEdit.getText().toString());
        showToast("登录成功");
        loginJiGuangIM(LoginBean.getLoginBean().loginName);
        // The alias is the numeric userId as a string; 0 is passed as the sequence argument.
        JPushInterface.setAlias(mContext, 0, LoginBean.getLoginBean().userId + "");
        showLoadingDialog("加载数据中...");
        RuntHTTPApi.toReApiGet("system/user/getinfo", new MyStringCallBack<UserInfoResult>(mContext) {
            @Override
            public void doSuccess(UserInfoResult result) {
                // The name is copied into LoginBean before serialising, so the saved JSON includes
                // it.
                LoginBean.getLoginBean().name = result.user.userName;
                String loginUser = new Gson().toJson(LoginBean.getLoginBean());
                putStringUserPrefrence("user", loginUser);

                // Only the first entry of roles is used. MainActivity opens only after this second
                // request succeeds.
                RuntHTTPApi.toReApiGet("system/seller/role/get/" + result.roles.get(0).roleId, new MyStringCallBack<RoleDetail>((Context) LoginBindActivity.this.mContext, false, true) {
                    @Override
                    public void doSuccess(RoleDetail t) {
                        putStringUserPrefrence("role", new Gson().toJson(t));
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Logs into JMessage IM under the given login name and records the result code and message
     * through LoginUserManager. It is also an EventBus subscriber: it registers this activity on
     * its first call, so a later posted String event runs the same login. The isRegistered check
     * avoids registering twice, which EventBus rejects.
     */
    @Subscribe
    public void loginJiGuangIM(String e) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JMessageClient.login(e, "YOUR_IM_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                MyLog.i("JIGUANGIM", "Login: code = " + i + ", msg = " + s);
                LoginUserManager.getInstance().saveImLoginState(i, s);
            }
        });
    }

}
