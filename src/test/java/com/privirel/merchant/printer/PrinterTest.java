package com.privirel.merchant.printer;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.SplashActivity;
import com.privirel.merchant.activities.setting.printer.BLESearchActivity;
import com.privirel.merchant.activities.setting.printer.PrinterSetActivity;
import com.privirel.merchant.activities.setting.printer.PrintersActivity;
import com.privirel.merchant.activities.setting.printer.bean.PrintParam;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59: printers — search, pair, save, connect, rename, section switches, remove, auto-print switch. */
public class PrinterTest extends AppTestBase {

    static final String MAC = "00:11:22:33:44:55";

    @Before
    public void clean() {
        StoreInfo.setInstance(null);
    }

    @After
    public void dropPrinters() {
        BlueToothUtils.removeDevice(MAC);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Splash → Main with a saved login; the dashboard loads the shop (StoreInfo) and connects saved printers. */
    private MainActivity loggedInMain() throws Exception {
        saveLogin("merchant", "123456");
        SplashActivity splash = launch(SplashActivity.class, new Intent()).get();
        idle(2000);
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity()).get();
        waitFor(() -> StoreInfo.getInstance() != null);
        return main;
    }

    @Test
    public void addConfigureAndRemoveAPrinter() throws Exception {
        BluetoothDevice printer = FakePrinter.device(MAC, "PT-210", FakePrinter.PRINTER_CLASS, BluetoothDevice.BOND_BONDED);
        FakePrinter.bond(printer);
        FakePrinter socket = new FakePrinter(printer);
        loggedInMain();
        String shop = StoreInfo.getInstance().shopId + "";

        PrintersActivity printers = launch(PrintersActivity.class, new Intent(context(), PrintersActivity.class)).get();
        RecyclerView list = printers.findViewById(R.id.recycler);
        assertEquals(0, list.getAdapter().getItemCount());
        ((SwitchMaterial) printers.findViewById(R.id.switch_auto)).setChecked(true);
        assertTrue(PreferencesUtils.getBoolean(context(), "printAuto", shop));

        printers.findViewById(R.id.txt_add).performClick();
        Intent search = shadowOf(printers).getNextStartedActivityForResult().intent;
        BLESearchActivity searchScreen = launch(BLESearchActivity.class, search).get();
        idle(3000);
        RecyclerView found = searchScreen.findViewById(R.id.recycler);
        layout(found);
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        assertEquals(4046, shadowOf(searchScreen).getResultCode());
        Intent picked = shadowOf(searchScreen).getResultIntent();
        shadowOf(printers).receiveResult(search, 4046, picked);
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("蓝牙设备连接成功"));
        assertEquals(1, BlueToothUtils.getPrinterSize());

        // Tap the row: rename the printer and switch the closing line off.
        layout(list);
        list.getChildAt(0).performClick();
        Intent set = shadowOf(printers).getNextStartedActivityForResult().intent;
        PrinterSetActivity setScreen = launch(PrinterSetActivity.class, set).get();
        setScreen.findViewById(R.id.txt_name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.msg)).setText("前台打印机");
        input.findViewById(R.id.txt_confirm).performClick();
        ((SwitchMaterial) setScreen.findViewById(R.id.switch_end)).setChecked(false);
        PrintParam saved = new Gson().fromJson(PreferencesUtils.getString(context(), MAC, shop), PrintParam.class);
        assertEquals("前台打印机", saved.name);
        assertFalse(saved.end);
        assertTrue(saved.head && saved.customer && saved.commodity && saved.total && saved.store);
        shadowOf(printers).receiveResult(set, shadowOf(setScreen).getResultCode(), null);
        layout(list);
        assertEquals("前台打印机", ((TextView) list.getChildAt(0).findViewById(R.id.txt_right)).getText().toString());

        // Long-press: remove it.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, BlueToothUtils.getPrinterSize());
        assertTrue(PreferencesUtils.getStringSet(context(), "devices", shop).isEmpty());
        socket.stop();
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }
}
