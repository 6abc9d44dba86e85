/*
 * Walks through printer management on FakePrinter's shadowed adapter and socket. It covers adding
 * a bonded printer from the search screen, renaming it and turning one section off, and removing
 * it by long press. It also covers the search screen refusing a non-printer, waiting for an
 * unpaired printer to pair, and rejecting one already saved. Robolectric does not run screens
 * started for a result, so each test launches the next screen from the captured intent and hands
 * its result back with receiveResult. Saved state is read from PreferencesUtils under the shop id
 * that loggedInMain fills into StoreInfo.
 */
package com.privirel.merchant.printer;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.printer.BLESearchActivity;
import com.privirel.merchant.activities.setting.printer.PrinterSetActivity;
import com.privirel.merchant.activities.setting.printer.PrintersActivity;
import com.privirel.merchant.activities.setting.printer.bean.PrintParam;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printers — search, pair, save, connect, rename, section switches, remove, auto-print switch. */
public class PrinterTest extends ShopTestBase {

    @Test
    public void addConfigureAndRemoveAPrinter() throws Exception {
        // Bonded up front, so the search screen can list it without any discovery broadcast.
        BluetoothDevice printer = FakePrinter.device(MAC, "PT-210", FakePrinter.PRINTER_CLASS, BluetoothDevice.BOND_BONDED);
        FakePrinter.bond(printer);
        // The socket is created before Main connects so every byte written is collected.
        FakePrinter socket = new FakePrinter(printer);
        loggedInMain();
        String shop = StoreInfo.getInstance().shopId + "";

        PrintersActivity printers = launch(PrintersActivity.class, new Intent(context(), PrintersActivity.class)).get();
        RecyclerView list = printers.findViewById(R.id.recycler);
        assertEquals(0, list.getAdapter().getItemCount());
        ((SwitchMaterial) printers.findViewById(R.id.switch_auto)).setChecked(true);
        // The switch stores printAuto for the shop as soon as it changes.
        assertTrue(PreferencesUtils.getBoolean(context(), "printAuto", shop));

        printers.findViewById(R.id.txt_add).performClick();
        Intent search = shadowOf(printers).getNextStartedActivityForResult().intent;
        BLESearchActivity searchScreen = launch(BLESearchActivity.class, search).get();
        // Gives the search screen time to list the bonded printer.
        idle(3000);
        RecyclerView found = searchScreen.findViewById(R.id.recycler);
        layout(found);
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        // A bonded printer is accepted at once, and the screen finishes with result 4046 and the
        // picked device.
        assertEquals(4046, shadowOf(searchScreen).getResultCode());
        Intent picked = shadowOf(searchScreen).getResultIntent();
        // The returned device becomes a list row and gets connected, which the success toast and a
        // printer count of 1 confirm.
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
        // The rename and the switch are both saved before the settings screen finishes, as JSON
        // keyed by the MAC in the shop's group; the other sections keep their default true.
        PrintParam saved = new Gson().fromJson(PreferencesUtils.getString(context(), MAC, shop), PrintParam.class);
        assertEquals("前台打印机", saved.name);
        assertFalse(saved.end);
        assertTrue(saved.head && saved.customer && saved.commodity && saved.total && saved.store);
        // Passing back the settings screen's own result code makes the list show the new name.
        shadowOf(printers).receiveResult(set, shadowOf(setScreen).getResultCode(), null);
        layout(list);
        assertEquals("前台打印机", ((TextView) list.getChildAt(0).findViewById(R.id.txt_right)).getText().toString());

        // Long-press: remove it.
        list.getChildAt(0).performLongClick();
        // Confirming removal clears three places: the list row, BlueToothUtils' printer count and
        // the shop's saved device set.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, BlueToothUtils.getPrinterSize());
        assertTrue(PreferencesUtils.getStringSet(context(), "devices", shop).isEmpty());
        // Ends the reader thread and the app's read loop on the socket.
        socket.stop();
    }

    @Test
    public void searchRefusesNonPrintersAndPairsBeforeSaving() throws Exception {
        loggedInMain();
        String shop = StoreInfo.getInstance().shopId + "";
        // A device class other than PRINTER_CLASS, unpaired.
        BluetoothDevice phone = FakePrinter.device("00:11:22:33:44:01", "Phone", 0x020C, BluetoothDevice.BOND_NONE);
        BluetoothDevice printer = FakePrinter.device(MAC, "PT-210", FakePrinter.PRINTER_CLASS, BluetoothDevice.BOND_NONE);
        // An empty bonded set, so devices appear only through the ACTION_FOUND broadcasts below.
        FakePrinter.bond();
        BLESearchActivity search = launch(BLESearchActivity.class, new Intent(context(), BLESearchActivity.class)).get();
        idle(3000);
        // Broadcast order fixes the rows: the phone at 0, the printer at 1.
        search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idle(100);
        RecyclerView found = search.findViewById(R.id.recycler);
        layout(found);
        assertEquals(2, found.getAdapter().getItemCount());

        found.getChildAt(0).performClick();
        assertEquals("非打印设备，请选择打印设备进行连接", ShadowToast.getTextOfLatestToast());
        // An unpaired printer is not saved: pairing starts and the screen waits for it.
        found.getChildAt(1).performClick();
        // The dialog stays up and the screen stays open while pairing, and nothing is saved yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(search.isFinishing());
        assertTrue(PreferencesUtils.getStringSet(context(), "devices", shop).isEmpty());

        // Bonding the device and then sending ACL_CONNECTED is what the screen treats as finished
        // pairing: it shows the success toast and closes the dialog.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        search.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idle(100);
        assertEquals("PT-210蓝牙配对成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        layout(found);
        // Once bonded, the same row is accepted: result 4046, and its MAC joins the shop's saved
        // devices.
        found.getChildAt(1).performClick();
        assertEquals(4046, shadowOf(search).getResultCode());
        assertTrue(PreferencesUtils.getStringSet(context(), "devices", shop).contains(MAC));

        // Picking it again on a new search is refused.
        FakePrinter.bond(printer);
        BLESearchActivity again = launch(BLESearchActivity.class, new Intent(context(), BLESearchActivity.class)).get();
        idle(3000);
        RecyclerView list = again.findViewById(R.id.recycler);
        layout(list);
        list.getChildAt(0).performClick();
        assertEquals("已添加该设备", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    private static void layout(RecyclerView list) {
        // Zero specs are UNSPECIFIED on both axes; the layout at 480x800 then binds rows so
        // getChildAt can return them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }
}
