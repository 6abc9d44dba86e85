/*
 * Tests drive the app's start under Robolectric against the backend replacement. splashToMain lets
 * the splash start MainActivity and launches it with that intent. Without a saved session, Main's
 * login requests (code 20010) must leave exactly one LoginActivity open. The test logs in there
 * and hands its result back to Main. With a saved session, the home page must load and no login
 * screen may be started. Both tests take a goods count of "2" as the sign that the dashboard
 * loaded.
 */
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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start — Splash, then Main, then one login screen when no one is logged in. */
public class StartTest extends AppTestBase {

    private ActivityController<MainActivity> splashToMain() {
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, new Intent());
        // Advances the looper by two seconds so the splash has started its next activity before
        // that intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return launch(MainActivity.class, next);
    }

    @Test
    public void withoutLoginOneLoginScreenLeadsToTheDashboard() throws Exception {
        MainActivity main = splashToMain().get();
        awaitCalls(); // each of the dashboard's calls answers 401 and asks for the login screen too
        LoginActivity screen = null;
        Intent request = null;
        int asked = 0;
        // Drains every activity Main started for a result; only those with code 20010 are login
        // requests.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode != 20010) continue; // the splash's start of Main, the Bluetooth permission request
            assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
            asked++;
            LoginActivity login = launch(LoginActivity.class, started.intent).get();
            // Extra login screens finish themselves at once; assertNull fails if a second one
            // stays open.
            if (!login.isFinishing()) {
                assertNull(screen);
                screen = login;
                request = started.intent;
            }
        }
        // More than one request shows that several calls asked for the login screen, so the single
        // open screen proves they were merged.
        assertTrue(asked > 1);
        type(screen, R.id.edit_username, "merchant");
        type(screen, R.id.edit_password, "123456");
        idle();
        click(screen.findViewById(R.id.btn_login));
        waitFor(screen::isFinishing);
        assertEquals(4046, shadowOf(screen).getResultCode());
        // Robolectric does not deliver activity results by itself, so the login screen's result
        // code is handed to Main with the same intent.
        shadowOf(main).receiveResult(request, 4046, null);
        TextView goodsCount = main.findViewById(R.id.txt_count);
        waitFor(() -> "2".equals(goodsCount.getText().toString()));
    }

    @Test
    public void withSavedLoginMainShowsTheHomePage() throws Exception {
        // The session is stored in preferences before launch, so the splash finds it.
        saveLogin("merchant", "123456");
        ActivityController<MainActivity> main = splashToMain();
        assertNotNull(LoginBean.getLoginBean());
        TextView goodsCount = main.get().findViewById(R.id.txt_count);
        waitFor(() -> "2".equals(goodsCount.getText().toString()));
        // Every activity Main started is checked; an intent without a component is compared as
        // null.
        for (Intent started; (started = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
