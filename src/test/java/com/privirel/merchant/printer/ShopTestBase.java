package com.privirel.merchant.printer;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.SplashActivity;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.activities.setting.voice.MesVoiceBean;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Printer, push and IM tests: the shop's process-wide state is reset, screens are closed and printers dropped after each test. */
public abstract class ShopTestBase extends AppTestBase {

    protected static final String MAC = "00:11:22:33:44:66";
    protected static final Charset GBK = Charset.forName("GBK");

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void resetShopState() {
        StoreInfo.setInstance(null);
        MesVoiceBean.setInstance(null);
    }

    @After
    public void closeScreens() {
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        BlueToothUtils.removeDevice(MAC);
    }

    @Override
    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = super.launch(type, intent);
        screens.add(screen);
        return screen;
    }

    /** Splash → Main with the merchant's saved login; the dashboard loads the shop (StoreInfo). */
    protected MainActivity loggedInMain() throws Exception {
        saveLogin("merchant", "123456");
        SplashActivity splash = launch(SplashActivity.class, new Intent()).get();
        idle(2000);
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity()).get();
        waitFor(() -> StoreInfo.getInstance() != null);
        return main;
    }

    /** A bonded printer saved for shop 1; Main connects it (or fails to) once the shop is loaded. */
    protected FakePrinter mainWithPrinter(boolean connects) throws Exception {
        BluetoothDevice printer = FakePrinter.device(MAC, "PT-210", FakePrinter.PRINTER_CLASS, BluetoothDevice.BOND_BONDED);
        FakePrinter.bond(printer);
        FakePrinter socket = new FakePrinter(printer);
        if (!connects) {
            socket.refuseConnections();
        }
        PreferencesUtils.putStringSet(context(), "devices", Collections.singleton(MAC), "1");
        loggedInMain();
        String state = "“" + MAC + "”蓝牙设备" + (connects ? "连接成功" : "连接失败");
        waitFor(() -> ShadowToast.showedToast(state));
        return socket;
    }

    /** Ends with the cut command and two line feeds. */
    protected static boolean endsWithCut(byte[] b) {
        int n = b.length;
        return n > 5 && b[n - 5] == 0x1D && b[n - 4] == 0x56 && b[n - 3] == 0x01;
    }

    /** The text of a receipt: after the logo, GBK, without the ESC a / ESC E / GS ! / GS V commands. */
    protected static String text(byte[] bytes) {
        int logo = 8 + ((bytes[4] & 0xFF) + (bytes[5] & 0xFF) * 256) * ((bytes[6] & 0xFF) + (bytes[7] & 0xFF) * 256);
        return new String(bytes, logo, bytes.length - logo, GBK).replaceAll("\\u001B[aE].|\\u001D[!V].", "");
    }
}
