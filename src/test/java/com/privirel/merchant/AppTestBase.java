package com.privirel.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.bean.UserInfoResult;
import com.privirel.merchant.utils.MD5Utils;
import com.privirel.merchant.utils.RuntHTTPApi;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the backend replacement on a free local port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        RuntHTTPApi.SERVER_URL = server.baseUrl();
        // App classes keep static state across tests in one sandbox: start each test logged out.
        LoginBean.setLoginBean(null);
        StoreInfo.setInstance(null);
        MyApplication.registerToken = "";
        // ButterKnife's click debounce is one static flag, re-enabled by a runnable posted to the main
        // looper; a test that ends right after such a click leaves it off for the next test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static okhttp3.Dispatcher dispatcher() throws Exception {
        Field field = RuntHTTPApi.class.getDeclaredField("client");
        field.setAccessible(true);
        return ((OkHttpClient) field.get(null)).dispatcher();
    }

    /** Waits until the app has no HTTP call under way and their answers have been handled. */
    protected void awaitCalls() throws Exception {
        okhttp3.Dispatcher dispatcher = dispatcher();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopBackend() throws Exception {
        // Calls still under way would answer into the next test: end them and run their callbacks here.
        okhttp3.Dispatcher dispatcher = dispatcher();
        dispatcher.cancelAll();
        for (int i = 0; i < 100 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs in against the backend replacement as the app does and saves the session where SplashActivity reads it. */
    protected LoginBean saveLogin(String username, String password) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Gson gson = new Gson();
        FormBody form = new FormBody.Builder().add("username", username).add("password", MD5Utils.md5(password))
                .add("identifying", "商家").build();
        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "auth/tourist/app/sellerLogin").post(form).build()).execute()) {
            LoginBean login = gson.fromJson(gson.toJsonTree(gson.fromJson(response.body().string(), java.util.Map.class).get("data")), LoginBean.class);
            String role;
            int roleId;
            try (Response info = client.newCall(new Request.Builder().url(server.baseUrl() + "system/user/getinfo").header("token", login.token).build()).execute()) {
                roleId = gson.fromJson(info.body().string(), UserInfoResult.class).roles.get(0).roleId;
            }
            try (Response info = client.newCall(new Request.Builder().url(server.baseUrl() + "system/seller/role/get/" + roleId).header("token", login.token).build()).execute()) {
                role = gson.toJson(gson.fromJson(info.body().string(), RoleDetail.class));
            }
            context().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                    .putString("user", gson.toJson(login)).putString("role", role).commit();
            return login;
        }
    }

    /** What HomeFragment leaves behind: the merchant's session and StoreInfo (M13). */
    protected void loginMerchant() throws Exception {
        LoginBean login = saveLogin("merchant", "123456");
        LoginBean.setLoginBean(login);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "member/seller/esshop/shops")
                .header("token", login.token).build()).execute()) {
            StoreInfo.setInstance(new Gson().fromJson(r.body().string(), StoreInfo.class));
        }
    }

    /** GET on the backend replacement with this token, the reply parsed as JSON. */
    protected JsonObject get(String path, String token) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .header("token", token).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** What the backend now holds: GET path with the logged-in token. */
    protected JsonObject api(String path) throws Exception {
        return get(path, LoginBean.getLoginBean().token);
    }

    /** Idles the main looper, letting 400 ms pass (past CustomClickListener's 300 ms lock). */
    protected static void idle() {
        idle(400);
    }

    /** Advances the main looper by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks and lets 400 ms pass, so that a CustomClickListener takes the next click too. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of that type under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
