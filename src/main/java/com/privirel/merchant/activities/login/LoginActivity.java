/*
 * The merchant login screen. Password login sends the username and an MD5 of the password to
 * sellerLogin, then performLogin routes on the shop status. WeChat (a unionid in the intent) and
 * Alipay (an auth code exchanged for a user id) both go through thirdLogin(openid, type). That
 * call either opens the binding screen or passes to saveSession. saveSession stores the login
 * bean, starts the IM login, sets the push alias, then fetches the user info and the first role in
 * turn. Only when the role has been stored does it set the result and close the screen.
 */
package com.privirel.merchant.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.DevelopActivity;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.activities.register.LoginBindActivity;
import com.privirel.merchant.activities.register.RegisterLoginActivity;
import com.privirel.merchant.activities.register.RegisterSimpleUserActivity;
import com.privirel.merchant.activities.register.VerifyResultActivity;
import com.privirel.merchant.activities.register.bean.RegisterLoginResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.bean.ThirdLoginResult;
import com.privirel.merchant.bean.ThirdUserIdResult;
import com.privirel.merchant.bean.UserInfoResult;
import com.privirel.merchant.im.user.LoginUserManager;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MD5Utils;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.utils.ThirdLoginUtils;

import java.util.HashMap;

/**
 * 登录页：账号密码登录，以及注册、忘记密码、微信/支付宝登录、服务器设置的入口。
 * Opening it ends the stored session; a successful login answers RESULT_CODE_SUCESS (4046).
 * One login screen at a time: one opened while another is open hands its intent on and closes.
 */
public class LoginActivity extends TitleBarBaseActivity {

    EditText editUsername;
    EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already put this activity in MyApplication's list through the
        // lifecycle callback, so the check skips itself. It also skips a login screen that is
        // already finishing.
        for (Activity activity : MyApplication.getApplication().getActivities()) {
            if (activity instanceof LoginActivity && activity != this && !activity.isFinishing()) {
                ((LoginActivity) activity).thirdLogin(getIntent());
                // Returning before setContentView means this copy never inflates views or clears
                // the session.
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_login);
        // Runs on every real opening, so reaching this screen always ends any stored session
        // first.
        clearSession();
        editUsername = findViewById(R.id.edit_username);
        editPassword = findViewById(R.id.edit_password);
        // Prefilled from the project preference that performLogin writes after a successful OPEN,
        // paid login.
        editUsername.setText(getStringProjectPrefrence("user"));
        findViewById(R.id.btn_login).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                login();
            }
        });
        openOnClick(R.id.txt_register, RegisterLoginActivity.class);
        openOnClick(R.id.txt_forget, ForgetPassword.class);
        openOnClick(R.id.txt_develop, DevelopActivity.class);
        findViewById(R.id.txt_wechat).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ThirdLoginUtils.openWeChatAuthorize(LoginActivity.this);
            }
        });
        findViewById(R.id.txt_alipay).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ThirdLoginUtils.openAliAuthorize(LoginActivity.this, 1, new ThirdLoginUtils.OnAliPayResult() {
                    @Override
                    public void onCallSuccess(String authCode) {
                        getAliUserId(authCode);
                    }
                });
            }
        });
        // A launch intent can already carry a WeChat unionid; handling it here covers the case
        // where this is the first login screen.
        thirdLogin(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        thirdLogin(intent);
    }

    private void openOnClick(int viewId, final Class<?> activity) {
        findViewById(viewId).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                startActivity(new Intent(mContext, activity));
            }
        });
    }

    /** 退出登录：清除本地保存的登录信息、推送别名和IM登录 */
    private void clearSession() {
        // With no in-memory login and no stored user entry there is nothing to end, so the push
        // alias deletion and IM logout are skipped.
        if (LoginBean.getLoginBean() == null && isNull(getStringUserPrefrence("user"))) {
            return;
        }
        LoginBean.setLoginBean(null);
        clearUserData();
        StoreInfo.setInstance(null);
        JPushInterface.deleteAlias(mContext, 0);
        JMessageClient.logout();
    }

    private void login() {
        // Only the username is trimmed, so spaces in a password count.
        String username = editUsername.getText().toString().trim();
        String password = editPassword.getText().toString();
        if (username.isEmpty()) {
            showToast("请输入手机号或账户");
            return;
        }
        if (password.isEmpty()) {
            showToast("请输入密码");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        // The password is sent only as the MD5Utils.md5 of the typed text.
        params.put("password", MD5Utils.md5(password));
        params.put("identifying", "商家");
        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApi("auth/tourist/app/sellerLogin", params, new MyStringCallBack<RegisterLoginResult>(this) {
            @Override
            public void doSuccess(RegisterLoginResult data) {
                performLogin(data, username);
            }
        });
    }

    /**
     * Routes on shop status the way LoginBindActivity does: only an OPEN shop with its deposit paid
     * logs in; the others open the review, payment or registration screens or show a message.
     */
    private void performLogin(RegisterLoginResult data, String phone) {
        // Only OPEN with payStatus 1 logs in. A status matching no branch, null included, does
        // nothing and shows no message. phone is the typed username, which may be an account name
        // rather than a number.
        if ("OPEN".equals(data.status) && data.payStatus == 1) {
            // Saved before the session requests, so the username is prefilled next time even if a
            // later step fails.
            putStringProjectPrefrence("user", phone);
            saveSession(data.data);
        } else if ("OPEN".equals(data.status)) {
            //未支付
            MyApplication.registerToken = data.data.token;
            Intent intent = new Intent(mContext, VerifyResultActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("shopId", data.data.shopId);
            startActivity(intent);
        } else if ("NO".equals(data.status)) {
            showToast("您还有没有店铺,无法登录!");
        } else if ("APPLYING".equals(data.status) || "APPLY".equals(data.status)) {
            Intent intent = new Intent(mContext, VerifyResultActivity.class);
            intent.putExtra("shopId", data.data.shopId);
            startActivity(intent);
        } else if ("REFUSED".equals(data.status)) {
            Intent intent = new Intent(mContext, VerifyResultActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("token", data.data.token);
            startActivity(intent);
        } else if ("NOT_REGISTER".equals(data.status)) {
            Intent intent = new Intent(mContext, RegisterSimpleUserActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else if ("CLOSED".equals(data.status)) {
            showToast("店铺已关闭，请联系管理员!");
        }
    }

    /** 微信授权后带着unionid回到登录页 */
    private void thirdLogin(Intent intent) {
        // A normal launch has no unionid, so nothing happens.
        String unionid = intent.getStringExtra("unionid");
        if (!TextUtils.isEmpty(unionid)) {
            thirdLogin(unionid, "wechat");
        }
    }

    private void getAliUserId(String authCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", authCode);
        params.put("var", 2);
        RuntHTTPApi.toReApiGet("auth/tourist/appGetUserid", params, new MyStringCallBack<ThirdUserIdResult>(this, false, true) {
            @Override
            public void doSuccess(ThirdUserIdResult result) {
                // An empty user id from the server is ignored and no message is shown.
                if (!TextUtils.isEmpty(result.data)) {
                    thirdLogin(result.data, "ali");
                }
            }
        });
    }

    /** 第三方账号登录，未绑定的账号先去绑定 */
    private void thirdLogin(final String openid, final String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("type", type);
        params.put("identifying", "商家");
        RuntHTTPApi.toReApi("auth/tourist/thirdLogin", params, new MyStringCallBack<ThirdLoginResult>(this) {
            @Override
            public void doSuccess(ThirdLoginResult result) {
                // Null data means the third-party account is not bound yet. The bind screen gets
                // the openid and type, and this screen stays open.
                if (result.data == null) {
                    Intent intent = new Intent(mContext, LoginBindActivity.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    saveSession(result.data);
                }
            }
        });
    }

    /**
     * Stores the session as LoginBindActivity.getRole does, then answers MainActivity.
     */
    private void saveSession(LoginBean loginBean) {
        LoginBean.setLoginBean(loginBean);
        // The IM login runs on its own. Its result is only recorded through saveImLoginState,
        // which ChatActivity later reads, and a failure does not stop the merchant login.
        JMessageClient.login(loginBean.loginName, "YOUR_IM_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                MyLog.i("JIGUANGIM", "Login: code = " + i + ", msg = " + s);
                LoginUserManager.getInstance().saveImLoginState(i, s);
            }
        });
        // The alias is the user id as text; clearSession removes it with deleteAlias.
        JPushInterface.setAlias(mContext, 0, loginBean.userId + "");
        showLoadingDialog("加载数据中...");
        RuntHTTPApi.toReApiGet("system/user/getinfo", new MyStringCallBack<UserInfoResult>(mContext) {
            @Override
            public void doSuccess(UserInfoResult result) {
                // The name is filled in before the bean is serialised, so the stored user JSON
                // includes it.
                LoginBean.getLoginBean().name = result.user.userName;
                putStringUserPrefrence("user", new Gson().toJson(LoginBean.getLoginBean()));
                // Only the first role in the user info is used, and its detail is stored as JSON
                // under "role".
                RuntHTTPApi.toReApiGet("system/seller/role/get/" + result.roles.get(0).roleId, new MyStringCallBack<RoleDetail>(mContext, false, true) {
                    @Override
                    public void doSuccess(RoleDetail t) {
                        putStringUserPrefrence("role", new Gson().toJson(t));
                        showToast("登录成功");
                        // The result is set and the screen closed only after both requests
                        // succeed. If either fails, the screen stays open without a result.
                        setResult(RESULT_CODE_SUCESS);
                        finish();
                    }
                });
            }
        });
    }
}
