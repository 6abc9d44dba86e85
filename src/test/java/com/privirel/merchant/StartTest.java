package com.privirel.merchant;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.SplashActivity;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.bean.LoginBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** J01/J02: the app's start — Splash, then Main, then the login screen when no one is logged in. */
public class StartTest extends AppTestBase {

    private ActivityController<MainActivity> splashToMain() {
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return launch(MainActivity.class, next);
    }

    @Test
    public void withoutLoginTheLoginScreenOpens() {
        ActivityController<MainActivity> main = splashToMain();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = launch(LoginActivity.class, login).get();
        assertNotNull(screen.findViewById(R.id.btn_login));
    }

    @Test
    public void withSavedLoginMainShowsTheHomePage() throws Exception {
        saveLogin("merchant", "123456");
        ActivityController<MainActivity> main = splashToMain();
        assertNotNull(LoginBean.getLoginBean());
        TextView goodsCount = main.get().findViewById(R.id.txt_count);
        waitFor(() -> "2".equals(goodsCount.getText().toString()));
        for (Intent started; (started = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
