/*
 * Shows where a merchant's registration review stands (pending, passed or rejected) and offers the
 * next step for that state. The state comes from the "type" extra in onCreate and again in
 * onNewIntent, and updateView redraws the screen from it. For a passed review it first asks the
 * server for the bond amount owed, which sets isNeedPayMoney and the button text. onBtnClicked
 * then reopens company registration with the saved token, opens PayMoneyActivity, or returns to
 * login.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.register.bean.PayBondResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

public class VerifyResultActivity extends TitleBarBaseActivity {

    /**
     * These are the values of the type extra; any other value leaves updateView drawing nothing.
     */
    public static final int VERIFY = 1;
    public static final int VERIFY_SUCCESS = 2;
    public static final int VERIFY_FAIL = 3;
    ImageView imgVerifyState;
    TextView tvVerifyState;
    RecyclerView rvVerifyFailReason;
    TextView btnBottomFunc;

    /**
     * The VERIFY_FAIL start value is replaced in onCreate, where a missing extra gives VERIFY.
     */
    private int currentState = VERIFY_FAIL;
    private String token;
    private String shopId;
    private boolean isNeedPayMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_result);
        currentState = getIntent().getIntExtra("type", VERIFY);
        // token and shopId are read only here, so an intent later handled by onNewIntent keeps the
        // first values.
        token = getIntent().getStringExtra("token");
        shopId = getIntent().getStringExtra("shopId");
        updateView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentState = intent.getIntExtra("type", VERIFY);
        updateView();
    }

    public void updateView() {
        // In the passed state the message and button are set only when the pay-amount response
        // arrives.
        if (currentState == VERIFY) {
            imgVerifyState.setImageResource(R.mipmap.register_verify);
            tvVerifyState.setText("您的资料正在审核中，请您耐心等待");
            btnBottomFunc.setVisibility(View.GONE);
            rvVerifyFailReason.setVisibility(View.INVISIBLE);
        } else if (currentState == VERIFY_SUCCESS) {
            imgVerifyState.setImageResource(R.mipmap.register_verify);
            rvVerifyFailReason.setVisibility(View.INVISIBLE);
            getPayData();
        } else if (currentState == VERIFY_FAIL) {
            imgVerifyState.setImageResource(R.mipmap.register_verify_fail);
            tvVerifyState.setText("您的审核未通过，请重新注册");
            rvVerifyFailReason.setVisibility(View.VISIBLE);
            btnBottomFunc.setVisibility(View.VISIBLE);
            btnBottomFunc.setText("返回修改");
            btnBottomFunc.setBackgroundResource(R.drawable.bg_previous_button);
        }
    }

    public void onBtnClicked(View view) {
        restrictClick(view);
        // In the pending state a click does nothing, and updateView hides the button there.
        if (currentState == VERIFY_FAIL) {
            // The saved token is put back into MyApplication.registerToken before
            // RegisterCompanyActivity is started.
            MyApplication.registerToken = token;
            Intent intent = new Intent(VerifyResultActivity.this, RegisterCompanyActivity.class);
            startActivity(intent);
        } else if (currentState == VERIFY_SUCCESS) {
            // isNeedPayMoney stays false until getPayData's response sets it, so an earlier click
            // goes to login.
            if (isNeedPayMoney) {
                Intent intent = new Intent(VerifyResultActivity.this, PayMoneyActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            } else {
                backToLogin();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and login is then opened as well.
        super.onBackPressed();
        backToLogin();
    }

    private void backToLogin() {
        Intent intent = new Intent(VerifyResultActivity.this, LoginActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is brought forward
        // and the screens above it are closed, instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void getPayData() {
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("shopId", shopId);
        RuntHTTPApi.toReApiGet("member/pc/esshopbondlog/getPayableAmount", mapData, new MyStringCallBack<PayBondResult>(this, true, true) {
            @Override
            public void doSuccess(PayBondResult basePayBondResult) {
                if (basePayBondResult.code == 200) {
                    btnBottomFunc.setVisibility(View.VISIBLE);
                    btnBottomFunc.setBackgroundResource(R.drawable.verification_code);
                    // A total of 0 or less means nothing is owed and the button leads to login;
                    // any positive total, e.g. 100, leads to the payment step.
                    if (((PayBondResult.PayBondData) basePayBondResult.data).total <= 0) {
                        isNeedPayMoney = false;
                        tvVerifyState.setText("您的审核已通过，请登录");
                        btnBottomFunc.setText("登录");
                    } else {
                        isNeedPayMoney = true;
                        tvVerifyState.setText("您的审核已通过，点击进入下一步");
                        btnBottomFunc.setText("下一步");
                    }
                }
            }
        });
    }
}
