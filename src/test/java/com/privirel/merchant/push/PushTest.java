/*
 * Delivers JPush notifications under Robolectric and reads the app's reactions from shadows: the
 * music-stream volume, MediaPlayers recorded as they are created, total vibration time, bytes
 * reaching a fake printer, and activities the application starts. Tests inject voice settings with
 * MesVoiceBean.setInstance only after settle(), so the dashboard's own settings answer cannot
 * replace them. Opened pushes are followed through the screens they start, and alias results are
 * sent as broadcasts to MyJPushMessageReceiver.
 */
package com.privirel.merchant.push;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;

import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.SplashActivity;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.bill.OrderDetailsActivity;
import com.privirel.merchant.activities.setting.voice.MesVoiceBean;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.im.jpush.MyJPushMessageReceiver;
import com.privirel.merchant.printer.FakePrinter;
import com.privirel.merchant.printer.ShopTestBase;
import com.privirel.merchant.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New-order push (tone, vibration, auto-print), opening a push, the push alias. */
public class PushTest extends ShopTestBase {

    /**
     * Filled in creation order by the listener set in recordPlayers and never cleared within a
     * test, so counts add up over all deliveries of that test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // The tone never ends by itself here; the test ends each play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * appPushVo is itself a JSON string, hence the doubled escaping; orderPush("sn",
     * "202400000002") carries pushType sn and that order number as pushParams.
     */
    static String orderPush(String type, String sn) {
        return "{\"appPushVo\":\"{\\\"pushType\\\":\\\"" + type + "\\\",\\\"pushParams\\\":\\\"" + sn + "\\\"}\"}";
    }

    /**
     * false delivers the notification as received, not opened; the 100 ms idle lets the handler
     * start tone, vibration and printing before any assertion runs.
     */
    private void arrive(String extras) {
        JPushInterface.deliverNotification(context(), new NotificationMessage("1", "新订单", "您有一个新订单", extras), false);
        idle(100);
    }

    private int musicVolume() {
        return ((AudioManager) context().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private long vibrated() {
        return shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /** How often the tone is played again after it ends (at most 10). */
    private int replays(ShadowMediaPlayer player) {
        int replays = 0;
        // The cap of 10 stops a player that restarts every time from looping forever; such a
        // player would report 10.
        for (int i = 0; i < 10; i++) {
            // Fakes the tone ending so the app's completion listener decides whether to start it
            // again; a player left in any state but STARTED ends the count.
            player.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
            player.invokeCompletionListener();
            if (player.getState() != ShadowMediaPlayer.State.STARTED) {
                break;
            }
            replays++;
        }
        return replays;
    }

    /** Lets the dashboard's voice-settings request finish before a test sets its own. */
    private void settle() throws InterruptedException {
        // Five rounds of idling the main looper and sleeping the test thread give the background
        // HTTP answer time to arrive and its callback time to run.
        for (int i = 0; i < 5; i++) {
            idle(50);
            Thread.sleep(50);
        }
    }

    private MesVoiceBean voice(boolean tone, boolean shake, int volume, int times) {
        MesVoiceBean bean = new MesVoiceBean();
        bean.voiceTip = tone;
        bean.shakeTip = shake;
        bean.voice = volume;
        bean.newTimes = times;
        return bean;
    }

    @Test
    public void newOrderPushPlaysVibratesAndPrints() throws Exception {
        FakePrinter socket = mainWithPrinter(true);
        settle();
        // Auto-print is a saved preference; the second test leaves it unset and checks that the
        // socket stays empty.
        PreferencesUtils.putBoolean(context(), "printAuto", true, "1");
        MesVoiceBean.setInstance(voice(true, true, 7, 3));

        arrive(orderPush("sn", "202400000002"));
        assertEquals(7, musicVolume());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(4, replays(players.get(0)));    // "3 times" is played 1 + 4 times
        assertEquals(4000, vibrated());              // (1 + 3) s
        // Printing finishes asynchronously, so the test waits for bytes ending in a cut before
        // reading the receipt text.
        waitFor(() -> endsWithCut(socket.bytes()));
        assertTrue(text(socket.bytes()).contains("订单号：202400000002\n"));
        socket.stop();
    }

    /**
     * Because players and the vibration total accumulate over the test, each assertion counts
     * everything delivered since the test began.
     */
    @Test
    public void pushExtrasAndSettingsDecideWhatHappens() throws Exception {
        FakePrinter socket = mainWithPrinter(true);
        settle();
        MesVoiceBean.setInstance(voice(true, true, 5, 2));

        // Extras that are no order push: nothing at all.
        arrive("{\"orderSn\":\"202400000002\"}");
        arrive("not json");
        assertEquals(0, players.size());
        assertEquals(0, vibrated());
        // Another push type: only the volume is set.
        arrive(orderPush("refund", "202400000002"));
        // Volume 5 is applied even though a refund push triggers neither tone nor vibration.
        assertEquals(5, musicVolume());
        assertEquals(0, players.size());
        assertEquals(0, vibrated());

        // Without saved settings the tone plays 1 + 2 times and nothing vibrates; auto-print is off: nothing printed.
        MesVoiceBean.setInstance(null);
        arrive(orderPush("sn", "202400000002"));
        assertEquals(1, players.size());
        assertEquals(2, replays(players.get(0)));
        assertEquals(0, vibrated());
        // Tone off but vibration on: no tone, vibration for (1 + 5) s.
        MesVoiceBean.setInstance(voice(false, true, 5, 5));
        arrive(orderPush("sn", "202400000002"));
        // Still 1 from the previous push: with the tone off, no new player is created.
        assertEquals(1, players.size());
        assertEquals(6000, vibrated());
        // Half a second of real time and of looper time gives a late print a chance to appear
        // before the empty socket is checked.
        Thread.sleep(500);
        idle(500);
        assertEquals(0, socket.bytes().length);
        socket.stop();
    }

    /**
     * Empties the application's queue of started activities, so opened() returns only what this
     * notification started.
     */
    private void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private Intent opened(String extras) {
        drainStarted();
        JPushInterface.deliverNotification(context(), new NotificationMessage("1", "新订单", "您有一个新订单", extras), true);
        idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingAPushOpensTheOrder() throws Exception {
        saveLogin("merchant", "123456");
        // No screen alive: the app starts with the splash, which hands the sn to Main, which opens the order.
        Intent start = opened(orderPush("sn", "202400000002"));
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = launch(SplashActivity.class, start).get();
        idle(2000);
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity()).get();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        OrderDetailsActivity details = launch(OrderDetailsActivity.class, order).get();
        // The order screen loads over HTTP, so its private field data is polled by reflection
        // until it is set.
        waitFor(() -> ReflectionHelpers.getField(details, "data") != null);
        assertEquals("202400000002", ((BillPageResult.BillData) ReflectionHelpers.getField(details, "data")).sn);

        // With a screen alive the order opens directly; bad extras open Main.
        Intent direct = opened(orderPush("sn", "202400000003"));
        assertEquals(OrderDetailsActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("202400000003", direct.getStringExtra("sn"));
        // Extras without appPushVo fall back to MainActivity.
        assertEquals(MainActivity.class.getName(), opened("{}").getComponent().getClassName());
    }

    /**
     * Mimics JPush reporting an alias operation: an explicit broadcast to MyJPushMessageReceiver
     * whose JPushMessage carries only the error code.
     */
    private void aliasResult(int errorCode) {
        Intent result = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).addCategory(context().getPackageName())
                .setClassName(context(), MyJPushMessageReceiver.class.getName())
                .putExtra(JPushInterface.EXTRA_KIND, JPushInterface.KIND_ALIAS)
                .putExtra(JPushInterface.EXTRA_PAYLOAD, new JPushMessage(null, errorCode, 0));
        context().sendBroadcast(result);
        idle(100);
    }

    @Test
    public void pushAliasIsSetRetriedAndDeletedOnForcedLogout() throws Exception {
        loggedInMain();
        assertEquals("1", JPushInterface.getStoredAlias(context()));
        // JPush reports a timeout (6002): the alias is set again; other errors are not retried.
        JPushInterface.deleteAlias(context(), 0);
        aliasResult(6003);
        assertNull(JPushInterface.getStoredAlias(context()));
        aliasResult(6002);
        assertEquals("1", JPushInterface.getStoredAlias(context()));

        // Logged in elsewhere: the alias goes with the session.
        JMessageClient.kickOut();
        idle(100);
        assertNull(JPushInterface.getStoredAlias(context()));
        assertNull(LoginBean.getLoginBean());
        assertEquals("您的账号在其他设备上登陆",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jmui_logout_title_tv)).getText().toString());
    }
}
