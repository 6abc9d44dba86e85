/*
 * Drives the shop settings screens under Robolectric against the test backend. Each test starts
 * from openSettings, acts on the views, and hands back results of activities started for result by
 * hand, because Robolectric only records those starts. The checks cover both the redrawn screen
 * and what the server now holds, read back through api().
 */
package com.privirel.merchant.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.activities.setting.StoreInfoActivity;
import com.privirel.merchant.wedgets.LinearLayoutWithText;
import com.wildma.pictureselector.PictureBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings home, shop logo, shop statement. */
public class SetUpTest extends SettingsTestBase {

    @Test
    public void settingsHomeShowsTheShop() throws Exception {
        SetUpActivity setUp = openSettings();
        assertEquals("新鲜水果与日用百货", text(setUp, R.id.txt_sel_name));
        assertEquals("卖家信用：5星", text(setUp, R.id.txt_credit));
        assertEquals("地址：北京北京市朝阳区", text(setUp, R.id.txt_addr));
        assertEquals("店铺公告：欢迎光临鲜果便利店", text(setUp, R.id.txt_topic));
        LinearLayoutWithText hours = setUp.findViewById(R.id.line_business_hours);
        // Business hours are polled with waitFor rather than asserted at once, since the label may
        // still be unset when openSettings returns.
        waitFor(() -> "营业中".equals(hours.getRightText()));
        assertEquals("当前版本 v1.3.0", ((LinearLayoutWithText) setUp.findViewById(R.id.line_version)).getRightText());
    }

    @Test
    public void pickedLogoIsUploadedAndSaved() throws Exception {
        SetUpActivity setUp = openSettings();
        // Granted up front so that tapping the logo starts the picker; the next step expects an
        // activity started for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The logo the server holds before the change, so the test can show that the upload
        // replaced it.
        String oldLogo = api("member/seller/esshop/shops").get("shopLogo").getAsString();
        setUp.findViewById(R.id.img).performClick();
        // The picker is never launched; only the intent it was started with is read, then answered
        // below.
        Intent picker = shadowOf(setUp).getNextStartedActivityForResult().intent;
        assertEquals(300, picker.getIntExtra("crop_width", 0));
        // Writes a real 300×300 PNG to a temp file, matching the 300-pixel crop width the picker
        // was asked for.
        File png = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(setUp).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(png.getPath())));
        // The upload runs asynchronously, so the success toast marks when the new logo has been
        // saved.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String logo = api("member/seller/esshop/shops").get("shopLogo").getAsString();
        assertNotEquals(oldLogo, logo);
        // The logo is passed as the assertion message so a failure shows the stored URL, which
        // must sit under the server's files/ path and end in .png.
        assertTrue(logo, logo.startsWith(server.baseUrl() + "files/") && logo.endsWith(".png"));
    }

    @Test
    public void statementIsEditedAndRedrawn() throws Exception {
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.txt_topic).performClick();
        // Read from the recorded start and launched by the test itself, because Robolectric does
        // not open it.
        Intent edit = shadowOf(setUp).getNextStartedActivityForResult().intent;
        StoreInfoActivity screen = launch(StoreInfoActivity.class, edit).get();
        EditText text = screen.findViewById(R.id.edit);
        // The editor is filled with the bare statement, without the 店铺公告： prefix used on the
        // settings screen.
        assertEquals("欢迎光临鲜果便利店", text.getText().toString());
        text.setText("今日苹果八折");
        screen.findViewById(R.id.rel_right).performClick();
        // Saving goes through the confirm dialog; without confirm() the screen would never finish.
        confirm();
        waitFor(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4042, shadowOf(screen).getResultCode());
        // Result code 4042 is passed back with no data intent, so the redrawn statement cannot
        // come from result extras.
        shadowOf(setUp).receiveResult(edit, 4042, null);
        assertEquals("店铺公告：今日苹果八折", text(setUp, R.id.txt_topic));
        assertEquals("今日苹果八折", api("member/seller/esshop/shops").get("shopStatement").getAsString());
    }
}
