package com.privirel.merchant.manage;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.bean.LoginBean;

import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Logged in as the shop owner with the shop's details loaded, as the home page leaves the app. */
abstract class ManageTestBase extends AppTestBase {

    /** A form POST (key, value, key, value...) to the backend replacement with the logged-in token. */
    protected JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        return call(new Request.Builder().url(server.baseUrl() + path).post(form.build()));
    }

    private JsonObject call(Request.Builder b) throws Exception {
        try (Response r = new OkHttpClient().newCall(b.header("token", LoginBean.getLoginBean().token).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** The row of a list reply ("rows" or "data") whose key has the value, or null. */
    protected static JsonObject find(JsonObject reply, String key, String value) {
        JsonArray rows = reply.has("rows") ? reply.getAsJsonArray("rows") : reply.getAsJsonArray("data");
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The "确认" (right) button of the latest BaseActivity.showDialog dialog. */
    protected void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.txt_confirm));
    }

    protected void cancelDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel));
    }

    /** The list of the index-th created fragment of that type in a tab screen. */
    protected RecyclerView list(androidx.fragment.app.FragmentActivity a, Class<?> type, int index) {
        int n = 0;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && n++ == index) return f.getView().findViewById(R.id.recycler);
        }
        return null;
    }

    /** Rows of a BaseAdapter list (an empty one still shows a placeholder row). */
    protected int size(RecyclerView rv) {
        return ((com.privirel.merchant.base.BaseAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The item view of row pos, laid out if needed. */
    protected View row(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h.itemView;
    }
}
