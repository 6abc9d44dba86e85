/*
 * Covers account events outside the login form. A saved login is restored from the splash screen
 * into MainActivity. An IM kick-out forces a logout that clears the session. The settings screen
 * checks for an update and downloads the new package. WXEntryActivity closes on WeChat answers
 * that carry no auth code. startWithSavedLogin serves the first two tests: it saves credentials,
 * lets the splash's delay pass, and launches the activity the splash started.
 */
package com.privirel.merchant.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.SplashActivity;
import com.privirel.merchant.activities.login.LoginActivity;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.bean.StoreInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.privirel.zhenfeimall.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.LocalImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start with a saved login, forced logout, update check, WeChat callback. */
public class AccountEventsTest extends AppTestBase {

    /**
     * saveLogin stores the session before the splash runs. Idling 2000 ms lets the splash's
     * delayed start fire, and the intent it recorded then launches Main.
     */
    private MainActivity startWithSavedLogin() throws Exception {
        saveLogin("merchant", "123456");
        SplashActivity splash = launch(SplashActivity.class, new Intent()).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return launch(MainActivity.class, shadowOf(splash).getNextStartedActivity()).get();
    }

    @Test
    public void savedLoginIsRestoredAndLoggingInElsewhereEndsIt() throws Exception {
        MainActivity main = startWithSavedLogin();
        // The restored session covers three things: the login bean, the push alias "1" and the IM
        // user.
        assertEquals("merchant", LoginBean.getLoginBean().loginName);
        assertEquals("1", JPushInterface.getStoredAlias(context()));
        assertEquals("merchant", LocalImServer.getMyInfo().getUserName());

        // The kick-out is handled on the main looper. The dialog, the cleared bean, the removed
        // "user" preference and the removed alias are all in place before the dialog is confirmed.
        JMessageClient.kickOut();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备上登陆", ((TextView) dialog.findViewById(R.id.jmui_logout_title_tv)).getText().toString());
        assertNull(LoginBean.getLoginBean());
        assertNull(context().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", null));
        assertNull(JPushInterface.getStoredAlias(context()));
        dialog.findViewById(R.id.jmui_commit_btn).performClick();
        Intent next;
        // Main can start other activities before login, so this drains the recorded intents until
        // one targets LoginActivity or none are left.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateCheckOffersANewerVersionAndDownloadsIt() throws Exception {
        // Storage permissions and the package-install permission let the download write its file
        // and reach the install step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(context().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = startWithSavedLogin();
        // The shop info must have loaded before the settings button is used, as in LoginTest.
        waitFor(() -> StoreInfo.getInstance() != null);
        main.findViewById(R.id.rel_right).performClick();
        SetUpActivity setUp = launch(SetUpActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).get();
        LoginTest.click(setUp, R.id.line_version);
        // Before anything is published, the check answers with the up-to-date toast.
        waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The published package's version code is 33, and the downloaded file's text is checked
        // for it.
        server.store().publishVersion(2, 33, "1.3.1", "修复已知问题", false);
        LoginTest.click(setUp, R.id.line_version);
        // Waits for the dialog that has a txt_content view, because the latest dialog may be a
        // different one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        dialog.findViewById(R.id.btn_download).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            // Skips recorded intents until an ACTION_VIEW appears, so other started screens do not
            // end the wait.
            for (Intent i; install[0] == null && (i = shadowOf(setUp).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install intent carries the APK MIME type. The file is named after version 1.3.1 in
        // the external Download folder.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/merchant-1.3.1.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("versionCode 33"));
    }

    @Test
    public void weChatCallbacksWithoutAnAuthCodeCloseTheScreen() {
        // Two auth answers, cancelled and denied, and one successful share answer: none carries an
        // auth code. Each answer gets a new entry activity, because the previous one has finished.
        BaseResp[] answers = {new SendAuth.Resp(), new SendAuth.Resp(), new SendMessageToWX.Resp()};
        answers[0].errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answers[1].errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answers[2].errCode = BaseResp.ErrCode.ERR_OK;
        for (BaseResp answer : answers) {
            WXEntryActivity entry = launch(WXEntryActivity.class, new Intent(context(), WXEntryActivity.class)).get();
            entry.onResp(answer);
            assertTrue(entry.isFinishing());
        }
    }
}
