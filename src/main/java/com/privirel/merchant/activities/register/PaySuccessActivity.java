/*
 * Shows the payment-success screen and sends the user to login, either from the restart-login
 * button (wired to openLoginClicked by the binding class) or from the back key.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.base.TitleBarBaseActivity;

public class PaySuccessActivity extends TitleBarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
    }

    public void openLoginClicked(View view) {
        restrictClick(view);
        jumpToLogin();
    }

    private void jumpToLogin() {
        Intent intent = new Intent(PaySuccessActivity.this, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and finishes the
        // screens above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes this screen, and login is then opened, so back leads to
        // login rather than only to the screen below.
        super.onBackPressed();
        jumpToLogin();
    }
}
