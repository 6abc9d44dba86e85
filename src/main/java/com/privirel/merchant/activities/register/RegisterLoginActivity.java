/*
 * Lets a merchant sign in with a phone number and an SMS code, then sends them to a screen chosen
 * by the account status the server returns. getCodeClicked validates the number, starts a
 * sixty-second countdown on the send label and requests the code. nextClicked posts the phone and
 * code, then branches on the response. On some branches the static MyApplication.registerToken is
 * set from the response, and onDestroy clears it again.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.bean.RegisterLoginResult;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.UserVerifyBean;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.PhoneNumberVerification;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

public class RegisterLoginActivity extends BaseActivity {

    /**
     * Counts down the resend delay shown on tvGetCode; it is created in onCreate and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;
    EditText etLoginPhone;

    EditText etLoginCode;

    TextView tvGetCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window to keep the focused input visible when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register_login);
        setStatusStyle();
        // Phone numbers must start with "1"; anything else is cleared
        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first character is checked. For example, typing "2" clears the field at
                // once, while a wrong number that starts with "1" is left to isChinaPhoneLegal.
                String start = s.toString();
                if (!start.isEmpty() && !(start.substring(0, 1)).equals("1")) {
                    etLoginPhone.setText("");
                }
            }
        });
        // Sixty seconds in one-second ticks. The label shows whole seconds left by integer
        // division, so 42500 ms remaining displays 42.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long l) {
                // Guarded because a tick can still arrive after the view binding has set tvGetCode
                // to null.
                if (null != tvGetCode) {
                    tvGetCode.setText("重新发送(" + l / 1000 + ")");
                    // The label stays unclickable for the whole countdown, which blocks a second
                    // code request until onFinish restores it.
                    tvGetCode.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (null != tvGetCode) {
                    tvGetCode.setText("重新获取");
                    tvGetCode.setClickable(true);
                }
            }
        };
    }

    public void getCodeClicked(View view) {
        restrictClick(view);
        if (etLoginPhone.getText() == null || etLoginPhone.getText().toString().isEmpty()) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (!PhoneNumberVerification.isChinaPhoneLegal(etLoginPhone.getText().toString())) {
                Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The countdown starts before the request is sent, so it runs whether or not the
            // server call succeeds.
            timer.start();
            //手机短息
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", etLoginPhone.getText().toString());
            params.put("action", 1);
            RuntHTTPApi.toReApiGet("system/app/user/tourist/getphonesmg", params, new MyStringCallBack<UserVerifyBean>(this) {
                @Override
                public void doSuccess(UserVerifyBean userVerifyBean) {
                    showToast(userVerifyBean.data);
                }
            });
        }
    }

    public void nextClicked(View view) {
        restrictClick(view);
        if (etLoginPhone.getText().toString().equals("")) {
            showToast("请输入手机号");
            return;
        }

        if (etLoginCode.getText().toString().equals("")) {
            showToast("请输入验证码");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etLoginPhone.getText().toString());
        params.put("code", etLoginCode.getText().toString());
        params.put("identifying", "商家");
        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApi("auth/tourist/sellerLoginbyphone", params, new MyStringCallBack<RegisterLoginResult>(this) {
            @Override
            public void doSuccess(RegisterLoginResult result) {
                // A code other than 200 shows the server's msg instead. Under 200, the status
                // string picks the next screen, and a status not listed here does nothing.
                if (result.code == 200) {
                    // The token is stored before RegisterCompanyActivity starts, so it is already
                    // in place when that screen opens.
                    if (result.status.equals("NO")) {
                        MyApplication.registerToken = ((LoginBean) result.data).token;
                        Intent intent = new Intent(RegisterLoginActivity.this, RegisterCompanyActivity.class);
                        startActivity(intent);
                    } else if (result.status.equals("APPLYING") || result.status.equals("APPLY")) {
                        Intent intent = new Intent(RegisterLoginActivity.this, VerifyResultActivity.class);
                        intent.putExtra("shopId", ((LoginBean) result.data).shopId);
                        startActivity(intent);
                    } else if (result.status.equals("REFUSED")) {
                        Intent intent = new Intent(RegisterLoginActivity.this, VerifyResultActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("token", ((LoginBean) result.data).token);
                        startActivity(intent);
                    } else if (result.status.equals("OPEN")) {
                        // An open shop with payStatus 0 opens the result screen as type 2 and
                        // stores the token. Any other payStatus means the shop is already open, so
                        // the user is told to log in directly and this screen closes.
                        if (result.payStatus == 0) {
                            MyApplication.registerToken = ((LoginBean) result.data).token;
                            Intent intent = new Intent(RegisterLoginActivity.this, VerifyResultActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("shopId", ((LoginBean) result.data).shopId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(RegisterLoginActivity.this, "您已经有开通了店铺,请直接登录!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else if (result.status.equals("NOT_REGISTER")) {
                        // Unregistered numbers carry the phone and the code already entered
                        // forward to RegisterSimpleUserActivity.
                        Intent intent = new Intent(RegisterLoginActivity.this, RegisterSimpleUserActivity.class);
                        intent.putExtra("phone",etLoginPhone.getText().toString());
                        intent.putExtra("code",etLoginCode.getText().toString());
                        startActivity(intent);
                    } else if (result.status.equals("CLOSED")) {
                        showToast("店铺已关闭，请联系管理员!");
                    }
                } else {
                    Toast.makeText(RegisterLoginActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doError(RegisterLoginResult registerLoginResult) {
                super.doError(registerLoginResult);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the shared token here means a token stored by nextClicked lasts only as long as
        // this activity, so a later visit starts without one.
        MyApplication.registerToken = "";
    }


}
