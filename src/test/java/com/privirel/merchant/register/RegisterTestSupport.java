package com.privirel.merchant.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.utils.MD5Utils;
import com.privirel.merchant.wedgets.DeleteImageView;
import com.wildma.pictureselector.PictureBean;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the registration tests share: backend calls, typing, clicking, picking pictures and regions. */
abstract class RegisterTestSupport extends AppTestBase {

    /** The token of a password login (as RegisterSimpleUserActivity logs in). */
    String token(String username) throws Exception {
        FormBody form = new FormBody.Builder().add("username", username).add("password", MD5Utils.md5("123456"))
                .add("identifying", "商家").build();
        return call(new Request.Builder().url(server.baseUrl() + "auth/tourist/app/sellerLogin").post(form))
                .getAsJsonObject("data").get("token").getAsString();
    }

    JsonObject postJson(String path, String token, String json) throws Exception {
        return call(new Request.Builder().url(server.baseUrl() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)));
    }

    private JsonObject call(Request.Builder request) throws Exception {
        try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** The application as the backend keeps it (M2). */
    JsonObject application(String token) throws Exception {
        return get("member/pc/huiyuancaozuo_member/chushihua", token).getAsJsonObject("data").getAsJsonObject("esShopDetails");
    }

    /** A click after the debounce and restrictClick windows of the previous one. */
    void click(Activity a, int id) {
        idle(400);
        a.findViewById(id).performClick();
        idle(50);
    }

    /** Taps the picture slot and answers the picture selector with a real file; waits for the upload. */
    void pickPicture(Activity a, int id) throws Exception {
        click(a, id);
        Intent pick = startedForResult(a);
        File file = new File(a.getCacheDir(), "pick" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(file.getPath())));
        DeleteImageView slot = a.findViewById(id);
        waitFor(() -> slot.getImageUrl() != null && slot.getImageUrl().startsWith(server.baseUrl() + "files/"));
    }

    /** The activity just started for a result (taken off both lists of started activities). */
    Intent startedForResult(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Picks province, city, ... by name in SelectAddressHelper's dialog. */
    void pickRegion(String... names) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            waitFor(() -> indexOf(list, name) >= 0);
            int i = indexOf(list, name);
            list.performItemClick(null, i, i);
            idle(50);
        }
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** Waits for the screen to start an activity of the class (the start follows an HTTP answer). */
    Intent awaitNext(Activity a, Class<?> expected) throws Exception {
        try {
            waitFor(() -> {
                skipSystemScreens(a);
                return shadowOf(a).peekNextStartedActivity() != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + expected.getSimpleName() + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next(a, expected);
    }

    /** Drops started intents of screens outside the app (the system's permission dialog). */
    private void skipSystemScreens(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(a).getNextStartedActivity();
            next = shadowOf(a).peekNextStartedActivity();
        }
    }

    /** The activity the screen started next, checked by class. */
    Intent next(Activity a, Class<?> expected) {
        skipSystemScreens(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
