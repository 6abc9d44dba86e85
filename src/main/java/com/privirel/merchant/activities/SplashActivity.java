/*
 * Shows the splash screen with a window mode picked by notch and device brand, then restores any
 * saved user from the "user" JSON preference into LoginBean. For a restored user it sets the push
 * alias to the user id and logs into instant messaging, storing the result in LoginUserManager.
 * After a 2-second delay it reuses its own launch intent to start MainActivity, so extras pass
 * through, and finishes. onDestroy cancels the pending start and unregisters from EventBus.
 */
package com.privirel.merchant.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.im.user.LoginUserManager;
import com.privirel.merchant.utils.MyLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity {

    private final Handler mSplashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A notched Google-brand device gets translucent status and navigation bars. Any other
        // notched device, or a brand containing "vivo" or "oppo", gets ImmersionBar full screen
        // plus a translucent navigation bar. All other devices get the full-screen flag and a
        // hidden bottom UI.
        if (ImmersionBar.hasNotchScreen(this) && Build.BRAND.trim().toLowerCase().equals("google")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (ImmersionBar.hasNotchScreen(this) || Build.BRAND.toLowerCase().indexOf("vivo") > -1 || Build.BRAND.toLowerCase().indexOf("oppo") > -1) {
            ImmersionBar.with(this).fullScreen(true).init();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideBottomUIMenu();
        }
        String userJson = this.getStringUserPrefrence("user");
        MyLog.i("BaseActivity", "json user : " + userJson);
        if (!isNull(userJson)) {
            LoginBean.setLoginBean(new Gson().fromJson(userJson, LoginBean.class));
            MyLog.i("BaseActivity", "json user : " + LoginBean.getLoginBean());

            // Sets the push alias to the user id as a string, with 0 as the sequence number.
            JPushInterface.setAlias(SplashActivity.this,0,""+LoginBean.getLoginBean().userId);
            loginJiGuangIM(LoginBean.getLoginBean().loginName);
        }

        goToMainActivity();
    }
    /**
     * Registers on its first call, so EventBus can later deliver posted String events to it. The
     * login response code and message are saved whether or not the login succeeded.
     */
    @Subscribe
    public void loginJiGuangIM(String username) {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JMessageClient.login(username, "YOUR_IM_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, final String desc) {
                MyLog.i("JIGUANGIM","Login: code = "+responseCode+", msg = "+desc);
                LoginUserManager.getInstance().saveImLoginState(responseCode, desc);
            }
        });
    }

    private void goToMainActivity() {

        // Starting MainActivity waits 2000 ms; onDestroy removes this callback, so a splash screen
        // closed early does not start it.
        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.setClass(mContext,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2000 takes the same route as the delayed start: forward the launch intent
        // to MainActivity and finish.
        if(requestCode == 2000){
            Intent intent = getIntent();
            intent.setClass(mContext,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed start.
        mSplashHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
