/*
 * Collects a user name and password for a merchant account, registers it with the phone number and
 * code passed in by the previous screen, then logs in and moves on to company registration.
 * finishRegisterClicked validates the form and posts the registration, and only a response code of
 * 200 leads to login. login stores the returned token in MyApplication.registerToken before
 * starting RegisterCompanyActivity. The four EditText fields are filled by
 * RegisterSimpleUserActivity_ViewBinding and must be bound before any click handler runs.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.bean.RegisterLoginResult;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.SignResult;
import com.privirel.merchant.im.utils.StringUtil;
import com.privirel.merchant.utils.MD5Utils;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

public class RegisterSimpleUserActivity extends BaseActivity {

    EditText etUserNickname;
    EditText etSimplePassword;
    EditText etSimpleConfirmPassword;
    EditText etUserInvest;
    /**
     * phone and code are read from intent extras in onCreate and sent unchanged; a missing extra
     * leaves them null.
     */
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决弹出软键盘遮挡编辑框问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register_simple_user);
        setStatusStyle();
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty name, empty
     * password, empty confirmation, mismatch, a name shorter than 4 characters, then a name
     * StringUtil reports as containing Chinese. For example, the name "abc" fails the length check
     * while "abcd" passes it.
     */
    public void finishRegisterClicked(View view) {
        restrictClick(view);
        if (TextUtils.isEmpty(etUserNickname.getText().toString())) {
            Toast.makeText(mContext, "请输入用户名!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etSimplePassword.getText().toString())) {
            Toast.makeText(mContext, "请输入密码!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etSimpleConfirmPassword.getText().toString())) {
            Toast.makeText(mContext, "请再次输入密码!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!etSimplePassword.getText().toString().equals(etSimpleConfirmPassword.getText().toString())) {
            Toast.makeText(mContext, "两次密码输入不一致!", Toast.LENGTH_SHORT).show();
            return;
        }

        if(etUserNickname.getText().toString().length() < 4){
            Toast.makeText(mContext, "用户名长度不得小于4位!", Toast.LENGTH_SHORT).show();
            return;
        }

        if(StringUtil.isContainChinese(etUserNickname.getText().toString())){
            Toast.makeText(mContext, "用户名不能包含中文!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The same text is sent as both uname and nickname, and the password goes out as its MD5
        // hash.
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("uname", etUserNickname.getText().toString());
        mapData.put("nickname",etUserNickname.getText().toString());
        mapData.put("password", MD5Utils.md5(etSimplePassword.getText().toString()));
        mapData.put("mobile", phone);
        mapData.put("code", code);
        // The inviter phone is optional and is left out of the request entirely when blank.
        if (!TextUtils.isEmpty(etUserInvest.getText().toString())) {
            mapData.put("inviterPhone", etUserInvest.getText().toString());
        }
        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApi("member/app/member/tourist/register/app", mapData, new MyStringCallBack<SignResult>(this) {
            @Override
            public void doSuccess(SignResult responseData) {
                if (responseData.code == 200) {
                    // The plain password is passed on because login hashes it itself; passing the
                    // hash here would hash it twice.
                    login(etSimplePassword.getText().toString());
                }
            }
        });
    }

    /**
     * Logs in with the phone number as user name and the merchant identity; on code 200 it keeps
     * the token in MyApplication.registerToken and opens RegisterCompanyActivity, and other codes
     * start nothing here.
     */
    private void login(String pw) {
        String password = MD5Utils.md5(pw);
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("username", phone);
        mapData.put("password", password);
        mapData.put("identifying", "商家");
        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApi("auth/tourist/app/sellerLogin", mapData, new MyStringCallBack<RegisterLoginResult>(this) {
            @Override
            public void doSuccess(RegisterLoginResult responseData) {
                if (responseData.code == 200) {
                    // data is cast to LoginBean, so the login response must carry that type.
                    MyApplication.registerToken = ((LoginBean) responseData.data).token;
                    Intent intent = new Intent(RegisterSimpleUserActivity.this, RegisterCompanyActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
