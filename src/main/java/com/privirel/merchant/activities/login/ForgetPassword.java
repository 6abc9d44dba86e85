/*
 * Activity that resets a password using a phone number, an SMS code and a new password. onCreate
 * sets the layout, binds the views and installs a watcher on the phone field. It also builds a
 * 60-second timer that locks the get-code button. onViewClicked, reached from the listeners in
 * ForgetPassword_ViewBinding, handles three buttons: requesting a code, toggling password
 * visibility and submitting the reset. A reset whose response code is 200 closes the screen.
 * onDestroy cancels the shared timer.
 */
package com.privirel.merchant.activities.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.bean.UserVerifyBean;
import com.privirel.merchant.utils.MD5Utils;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.PhoneNumberVerification;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

public class ForgetPassword extends BaseActivity {
    /**
     * These view fields are assigned by ForgetPassword_ViewBinding during ButterKnife.bind and set
     * back to null by its unbind.
     */
    EditText telephone;
    EditText code;
    TextView getCode;
    ImageView isPasswordShow;
    EditText password;
    TextView resetPassword;
    /**
     * False means the password is masked; each tap on is_password_show flips it.
     */
    private boolean isShow = false;
    /**
     * Created in onCreate and shared by the get-code and reset paths, so onViewClicked depends on
     * onCreate having run.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_forget_password_layout);
        // Must follow setContentView, since the views are found in that layout, and precede the
        // watcher below, which needs telephone to be non-null.
        ButterKnife.bind(this);
        setStatusBar(R.color.color_ff0060ff, false);

        telephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobiles = s.toString();
                // Clearing the field fires afterTextChanged again with empty text, and this check
                // ends that second pass.
                if (!mobiles.isEmpty()) {
                    // Any input that does not start with "1" wipes the whole field: typing "2"
                    // empties it, while "138" is kept.
                    if (!mobiles.substring(0, 1).equals("1")) {
                        telephone.setText("");
                    }
                }
            }
        });

        // Runs 60000 ms and ticks every 1000 ms.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows 59.
                getCode.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
                // The button stays unclickable for as long as ticks keep arriving.
                getCode.setClickable(false);
            }
            @Override
            public void onFinish() {
                // Restores the label and clickability; the reset path also calls this directly.
                getCode.setText("重新获取");
                getCode.setClickable(true);
            }
        };
    }

    /**
     * Dispatches on the clicked view's id; restrictClick runs before any branch.
     */
    public void onViewClicked(View view) {
        restrictClick(view);
        switch (view.getId()) {
            case R.id.get_code:
                // Empty or invalid phone numbers stop here with a toast, before the timer starts
                // or any request is sent.
                if (telephone.getText() == null || telephone.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!PhoneNumberVerification.isChinaPhoneLegal(telephone.getText().toString())) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The timer starts before the request is sent, so the button is locked for 60 s
                // whatever the response.
                timer.start();
                HashMap<String, Object> param = new HashMap<>();
                param.put("phone", telephone.getText().toString());
                param.put("action", 2);
                RuntHTTPApi.toReApiGet("system/app/user/tourist/getphonesmg", param, new MyStringCallBack<UserVerifyBean>(this) {
                    @Override
                    public void doSuccess(UserVerifyBean bean) {
                        // The toast shows the data text from the response.
                        showToast(bean.data);
                    }
                });
                break;
            case R.id.is_password_show:
                if (isShow) {
                    isShow = false;
                    isPasswordShow.setImageResource(R.mipmap.eyes_close);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShow = true;
                    isPasswordShow.setImageResource(R.mipmap.eyes_open);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation method changes.
                password.setSelection(password.getText().length());
                break;
            case R.id.reset_password:
                if (telephone.getText() == null || telephone.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!PhoneNumberVerification.isChinaPhoneLegal(telephone.getText().toString())) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checks run in order: phone, code, then password, and the first one that
                // fails shows its toast and returns.
                if (code.getText() == null || code.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Requires at least 6 characters: "abc12" (5) is rejected and "abc123" passes.
                if (password.getText() == null || password.getText().toString().isEmpty() || password.getText().toString().length() < 6) {
                    Toast.makeText(mContext, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // cancel does not call onFinish, so onFinish is called by hand to reset the label
                // and re-enable the button.
                timer.cancel();
                timer.onFinish();
                HashMap<String, Object> reset_param = new HashMap<>();
                reset_param.put("code", code.getText());
                // The password is sent as an MD5 hash, while the code and phone are sent as
                // entered.
                reset_param.put("password", MD5Utils.md5(password.getText().toString()));
                reset_param.put("phone", telephone.getText().toString());
                RuntHTTPApi.toReApi("system/app/user/tourist/resetmyPwd", reset_param, new MyStringCallBack<UserVerifyBean>(this) {
                    @Override
                    public void doSuccess(UserVerifyBean bean) {
                        // Only code 200 shows the success toast and closes the activity; other
                        // codes do nothing in this callback.
                        if (bean.code == 200) {
                            showToast("密码修改成功，退出后请重新登录！");
                            finish();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks do not update views after the activity is destroyed.
        timer.cancel();
    }
}
