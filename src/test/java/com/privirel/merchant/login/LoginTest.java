/*
 * Runs LoginActivity against the test server. It checks a successful password login and what it
 * saves, logins that are refused, the links to other screens, logout from settings back through
 * MainActivity to a second account, the develop screen's server switch, and an expired token. The
 * screens are tied by codes that the tests assert: login finishes with 4046, settings with 103 on
 * logout, and Main opens login with request code 20010. Robolectric does not pass results between
 * activities launched separately, so the tests hand them to Main with receiveResult. click and
 * withText are package-visible because AccountEventsTest uses them too.
 */
package com.privirel.merchant.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.DevelopActivity;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.login.ForgetPassword;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.register.RegisterLoginActivity;
import com.privirel.merchant.activities.register.VerifyResultActivity;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.RuntHTTPApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, log out, server switch, 401 handling. */
public class LoginTest extends AppTestBase {

    /**
     * Advances the main looper 400 ms first, so delayed work posted in that time runs before the
     * click. It then runs everything the click posted.
     */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing exactly this text (for views without an id). */
    static View withText(View view, String text) {
        // Matches the whole text exactly. The search is depth-first in child order, so the first
        // match wins; null means no view shows the text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Only fills the two fields. The caller clicks the login button.
     */
    private LoginActivity openLogin(String user, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        return login;
    }

    /**
     * Reads the "user" preferences file and returns null when the key is absent, which the logout
     * test relies on.
     */
    private String userPref(String key) {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void passwordLoginSavesTheSessionAndAnswersMain() throws Exception {
        LoginActivity login = openLogin("merchant", "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // 4046 is the result Main later receives in the logout test.
        assertEquals(4046, shadowOf(login).getResultCode());
        assertEquals("王店长", LoginBean.getLoginBean().name);
        assertNotNull(server.store().userByLogin("merchant"));
        assertTrue(userPref("user").contains(LoginBean.getLoginBean().token));
        assertTrue(userPref("role").contains("超级店员"));
        assertEquals("1", JPushInterface.getStoredAlias(context()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordEmptyFieldsAndShopStatesDoNotLogIn() throws Exception {
        LoginActivity login = openLogin("merchant", "654321");
        click(login, R.id.btn_login);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginBean.getLoginBean());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.edit_password)).setText("");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // a closed shop is refused, an unpaid one goes on to the deposit screen (one login screen at a time)
        login.finish();
        login = openLogin("closed", "123456");
        click(login, R.id.btn_login);
        waitFor(() -> "店铺已关闭，请联系管理员!".equals(ShadowToast.getTextOfLatestToast()));
        login.finish();
        login = openLogin("13800000004", "123456");
        click(login, R.id.btn_login);
        // A separate effectively final variable is needed because the lambda cannot capture login,
        // which is reassigned.
        LoginActivity unpaid = login;
        waitFor(() -> shadowOf(unpaid).peekNextStartedActivity() != null);
        Intent next = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(VerifyResultActivity.class.getName(), next.getComponent().getClassName());
        // The unpaid shop's account goes to VerifyResultActivity with type 2 and does not log in.
        assertEquals(2, next.getIntExtra("type", 0));
        assertNull(LoginBean.getLoginBean());
    }

    @Test
    public void loginScreenLinksOpenTheirScreens() throws Exception {
        LoginActivity login = openLogin("", "");
        click(login, R.id.txt_register);
        assertEquals(RegisterLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.txt_forget);
        assertEquals(ForgetPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.txt_develop);
        assertEquals(DevelopActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // no WeChat app on this machine
        click(login, R.id.txt_wechat);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // nor can Alipay's authorisation be had
        click(login, R.id.txt_alipay);
        waitFor(() -> "支付宝授权服务不可用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutComesBackThroughTheDashboardToTheNextAccount() throws Exception {
        // Sets up the logged-in state that the splash would restore: the bean, the saved prefs and
        // the push alias.
        LoginBean.setLoginBean(saveLogin("merchant", "123456"));
        JPushInterface.setAlias(context(), 0, "1");
        MainActivity main = launch(MainActivity.class, new Intent(context(), MainActivity.class)).get();
        waitFor(() -> StoreInfo.getInstance() != null);
        main.findViewById(R.id.rel_right).performClick();
        ShadowActivity.IntentForResult setUpRequest = shadowOf(main).getNextStartedActivityForResult();
        SetUpActivity setUp = launch(SetUpActivity.class, setUpRequest.intent).get();
        TextView shopName = setUp.findViewById(R.id.txt_store_name);
        // Waits until settings has loaded the shop name, so the logout runs on a filled screen.
        waitFor(() -> shopName.getText().length() > 0);
        click(setUp, R.id.log_out);
        assertTrue(setUp.isFinishing());
        assertEquals(103, shadowOf(setUp).getResultCode());
        // Delivers result 103 to Main, which answers by opening login for result 20010.
        shadowOf(main).receiveResult(setUpRequest.intent, 103, null);
        ShadowActivity.IntentForResult loginRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20010, loginRequest.requestCode);
        LoginActivity login = launch(LoginActivity.class, loginRequest.intent).get();
        // Logout has cleared the bean, the shop info, both preferences and the push alias.
        assertNull(LoginBean.getLoginBean());
        assertNull(StoreInfo.getInstance());
        assertNull(userPref("user"));
        assertNull(userPref("role"));
        assertNull(JPushInterface.getStoredAlias(context()));

        ((EditText) login.findViewById(R.id.edit_username)).setText("clerk");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // After the clerk logs in, Main gets 4046 and reloads. The clerk sees one tile, and the
        // goods block is hidden.
        shadowOf(main).receiveResult(loginRequest.intent, 4046, null);
        RecyclerView tiles = main.findViewById(R.id.recycler_manage);
        waitFor(() -> tiles.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.rel_goods).getVisibility());
        assertEquals("clerk", LoginBean.getLoginBean().loginName);
    }

    @Test
    public void serverSwitchIsUsedOnTheNextStart() {
        LoginActivity login = openLogin("", "");
        click(login, R.id.txt_develop);
        DevelopActivity develop = launch(DevelopActivity.class, shadowOf(login).getNextStartedActivity()).get();
        ((RadioButton) develop.findViewById(R.id.radio_http)).setChecked(true);
        ((EditText) develop.findViewById(R.id.edit_ip)).setText("localhost");
        ((EditText) develop.findViewById(R.id.edit_port)).setText(String.valueOf(server.port()));
        ((EditText) develop.findViewById(R.id.edit_project)).setText("api");
        // The URL preview is built from the scheme, IP, port and project fields as they are typed.
        String url = "http://localhost:" + server.port() + "/api/";
        assertEquals(url, ((TextView) develop.findViewById(R.id.txt_http_url)).getText().toString());
        // The confirm button has no id, so withText finds it by its label.
        withText(develop.getWindow().getDecorView(), "确定").performClick();
        assertTrue(develop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(develop).getResultCode());
        // next start: the application reads the saved address
        RuntHTTPApi.SERVER_URL = null;
        ((MyApplication) context()).onCreate();
        assertEquals(url, RuntHTTPApi.SERVER_URL);
    }

    @Test
    public void anExpiredTokenOpensTheLoginScreen() throws Exception {
        LoginBean.setLoginBean(saveLogin("merchant", "123456"));
        // Moving the server clock 8 days ahead expires the saved token. Main's first request then
        // opens login with request code 20010 and shows the expiry toast.
        server.store().advanceTime(Duration.ofDays(8).toMillis());
        MainActivity main = launch(MainActivity.class, new Intent(context(), MainActivity.class)).get();
        ShadowActivity shadow = shadowOf(main);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(20010, next.requestCode);
        waitFor(() -> ShadowToast.showedToast("登录已过期，请重新登录"));
    }
}
