package com.privirel.merchant.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings screens: logged in as the shop owner, reached from the main screen's settings button. */
abstract class SettingsTestBase extends AppTestBase {

    /** Main (loads the shop) → title button → SetUpActivity with the shop drawn. */
    protected SetUpActivity openSettings() throws Exception {
        StoreInfo.setInstance(null);
        LoginBean.setLoginBean(saveLogin("merchant", "123456"));
        MainActivity main = launch(MainActivity.class, new Intent()).get();
        waitFor(() -> StoreInfo.getInstance() != null);
        idle(400);
        main.findViewById(R.id.rel_right).performClick();
        SetUpActivity setUp = follow(main, SetUpActivity.class);
        TextView name = setUp.findViewById(R.id.txt_store_name);
        waitFor(() -> "鲜果便利店".equals(name.getText().toString()));
        return setUp;
    }

    /** Builds the next activity the screen started, skipping others started before it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        return followController(from, type).get();
    }

    protected <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return launch(type, next);
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Clicks 确认 in the app's confirm dialog. */
    protected void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.txt_confirm).performClick();
        idle(50);
    }

    /** GET on the backend with the logged-in token: what the server now holds (and it answered code 200). */
    @Override
    protected JsonObject api(String path) throws Exception {
        JsonObject o = super.api(path);
        assertEquals(o.toString(), 200, o.get("code").getAsInt());
        return o;
    }

    /** The TextView showing exactly this text under the view, or null. */
    protected static TextView findText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
