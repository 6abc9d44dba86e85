package com.privirel.merchant.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.bean.LoginBean;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Logged-in start for the order screens, and reading what a list shows. */
abstract class OrderTestBase extends AppTestBase {

    /** Logs in as the seeded account (merchant = 超级店员, clerk = 店员) as SplashActivity would leave it. */
    protected void login(String username) throws Exception {
        LoginBean login = saveLogin(username, "123456");
        LoginBean.setLoginBean(login);
        // saveLogin keeps role 1; the app keeps the user's own role (roles[0] of system/user/getinfo).
        OkHttpClient client = new OkHttpClient();
        JsonObject info = JsonParser.parseString(get(client, "system/user/getinfo", login.token)).getAsJsonObject();
        int roleId = info.getAsJsonArray("roles").get(0).getAsJsonObject().get("roleId").getAsInt();
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("role", get(client, "system/seller/role/get/" + roleId, login.token)).commit();
    }

    private String get(OkHttpClient client, String path, String token) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(server.baseUrl() + path).header("token", token).build()).execute()) {
            return r.body().string();
        }
    }

    protected MainActivity main() {
        return launch(MainActivity.class, new Intent()).get();
    }

    /** All texts of the bound rows of a list, one string per row. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    protected static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Row i of an InputDialog: its text field. */
    protected static EditText input(Dialog dialog, int i) {
        RecyclerView list = dialog.findViewById(R.id.recycler);
        rows(list);
        return list.getChildAt(i).findViewById(R.id.edit);
    }

    /** The first view of that type in the dialog. */
    protected static <V extends View> V find(Dialog dialog, Class<V> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }
}
