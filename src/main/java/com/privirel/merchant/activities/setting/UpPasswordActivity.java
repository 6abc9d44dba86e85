/*
 * Lets a merchant user change the account password. On creation it loads the account's phone
 * number into txtPhone. getCode asks for an SMS code and starts a countdown on txtCode. submit
 * validates the inputs, checks the entered code with the server, and only if that check succeeds
 * sends the MD5 hash of the new password. The view fields are assigned by
 * UpPasswordActivity_ViewBinding.
 */
package com.privirel.merchant.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.utils.CodeTimer;
import com.privirel.merchant.utils.MD5Utils;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家用户密码修改
 */
public class UpPasswordActivity extends TitleBarBaseActivity {


    /**
     * These fields are package-private so UpPasswordActivity_ViewBinding can assign them, and its
     * unbind sets them back to null.
     */
    TextView txtPhone;
    TextView txtCode;
    EditText editCode;
    EditText editNew;
    EditText editRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_password);

        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApiGet("system/app/user/getmyphone", new MyStringCallBack<BaseApiResult>(this) {
            @Override
            public void doSuccess(BaseApiResult obj) {
                txtPhone.setText(obj.data.toString());
            }

            @Override
            public void doError(BaseApiResult t) {
                // The callback's default error handling runs first, and then the screen closes, so
                // it never stays open without a phone number.
                super.doError(t);
                finish();
            }
        });


    }

    public void getCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", 3);
        showLoadingDialog(getString(R.string.loadding));
        RuntHTTPApi.toReApiGet("system/app/user/getsmg", params, new MyStringCallBack<BaseApiResult>(this) {
            @Override
            public void doSuccess(BaseApiResult obj) {
                // 60 * 1000 ms in total with a 1000 ms tick gives 60 ticks, and the countdown
                // starts only when the code request succeeds.
                new CodeTimer(60 * 1000, 1000, txtCode).startUp();
            }
        });

    }

    public void submit(View v) {
        restrictClick(v);
        // The checks run in order and only the first failure is shown; for example, an empty code
        // together with mismatched passwords shows only the code prompt.
        if (editCode.getText().toString().equals("")) {
            showToast("请输入验证码");
        } else if (editNew.getText().toString().equals("")) {
            showToast("请输入新密码");
        } else if (editRepeat.getText().toString().equals("")) {
            showToast("请再次输入新密码");
        } else if (!editNew.getText().toString().equals(editRepeat.getText().toString())) {
            showToast("两次密码输入不一致");
        } else if (editRepeat.getText().length() < 6) {
            showToast("新密码必须要大于等于6位数");
        } else {
            final Map map = new HashMap<>();
            map.put("code", editCode.getText());
            showLoadingDialog(getString(R.string.loadding));
            RuntHTTPApi.toReApiGet("system/app/user/getcheck", map, new MyStringCallBack<BaseApiResult>(this) {
                @Override
                public void doSuccess(BaseApiResult obj) {
                    showLoadingDialog(getString(R.string.loadding));
                    // The same map is reused for the reset call and is cleared first, so the code
                    // is not sent along with the password.
                    map.clear();
                    // editNew is read when the code check succeeds, not when submit was tapped.
                    String md5 = MD5Utils.md5(editNew.getText().toString());
                    map.put("password", md5);
                    RuntHTTPApi.toReApi("system/app/user/resetmyPwd", map, new MyStringCallBack<BaseApiResult>(UpPasswordActivity.this) {
                        @Override
                        public void doSuccess(BaseApiResult obj) {
                            showToast("修改成功");
                            finish();
                        }
                    });
                }
            });

        }
    }

}
