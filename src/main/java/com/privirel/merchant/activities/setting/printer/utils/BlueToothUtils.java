/*
 * Process-wide static registry of BlueToothPrint objects, keyed by MAC address, used to add, look
 * up, remove and print to printers. addDevice reuses an existing entry and reconnects it only when
 * its flag is false; removeDevice disconnects an entry and drops it. print builds a receipt for
 * each registered printer from that printer's saved PrintParam, or the defaults if none was saved.
 * Each receipt gets a logo in front, an optional thank-you line, and trailing feeds with a cut.
 */
package com.privirel.merchant.activities.setting.printer.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.setting.printer.bean.PrintParam;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.ByteUtil;
import com.privirel.merchant.utils.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BlueToothUtils {


    /**
     * Lookups scan the list by address; addDevice keeps at most one entry per address.
     */
    static List<BlueToothPrint> printers = new ArrayList<>();


    public static int getPrinterSize() {
        return printers.size();
    }

    public static void addDevice(String macs, Activity context) {
        Log.i("BlueToothUtils", "addDevice  " + macs);
        for (BlueToothPrint printer : printers) {
            if (printer.getAddress().equals(macs)) {
                if (!printer.conneted) printer.connect();
                return;
            }
        }
        Log.i("BlueToothUtils", "addDevice1  " + macs);
        // The new printer keeps this Activity for its toasts and for the logo resources used when
        // printing.
        BlueToothPrint print = new BlueToothPrint(macs, context);
        printers.add(print);
        print.connect();
    }

    public static void removeDevice(String macs) {
        for (BlueToothPrint printer : printers) {
            if (printer.getAddress().equals(macs)) {
                printer.disConnect();
                // Returning straight after remove ends the for-each loop, so the iterator never
                // sees the changed list and no ConcurrentModificationException is thrown.
                printers.remove(printer);
                return;
            }
        }
    }

    public static BlueToothPrint getPrint(String address) {
        for (BlueToothPrint printer : printers) {
            Log.i("BlueToothUtils", "getPrint " + printer.getAddress() + " " + address);
            if (printer.getAddress().equals(address))
                return printer;
        }
        // Null means no printer with that address is registered; callers must check for it.
        return null;
    }


    public static void print(BillPageResult.BillData billData) {

        for (BlueToothPrint printer : printers) {
            // The same shop-scoped, address-keyed JSON that the printers screen reads; with
            // nothing saved, a fresh PrintParam keeps every section on and only the address set.
            String printString = PreferencesUtils.getString(MyApplication.getContext(), printer.getAddress(), StoreInfo.getInstance().shopId + "");
            PrintParam param = new PrintParam();
            if (TextUtils.isEmpty(printString))
                param.address = printer.getAddress();
            else param = new Gson().fromJson(printString, PrintParam.class);

            byte[] bytes = billData.getBytes(param);
            byte[] logo = ByteUtil.draw2PxPoint(printer.mContext.getResources(), R.drawable.com_logo);
            // The receipt starts with the logo, then a line feed, then the bill bytes built from
            // param.
            byte[] add = ByteUtil.addByte(logo, PrintOrder.LINE_FEED, bytes);
            if (param.end) {
                try {
                    // The closing line is GBK-encoded; if that encoding is unavailable the
                    // exception is caught and add keeps its earlier bytes, so the receipt prints
                    // without it.
                    add = ByteUtil.addByte(add,
                            PrintOrder.TEXT_NORMAL_SIZE,
                            PrintOrder.BOLD_CANCEL,
                            PrintOrder.ALIGN_CENTER,
                            PrintOrder.LINE_FEED,
                            "谢谢惠顾，欢迎下次光临！".getBytes("GBK"),
                            PrintOrder.LINE_FEED);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Ends with two feeds, a cut and two more feeds; a printer not yet connected only
            // starts connecting and does not print this receipt.
            printer.print(ByteUtil.addByte(add,
                    PrintOrder.LINE_FEED,
                    PrintOrder.LINE_FEED,
                    PrintOrder.CUT,
                    PrintOrder.LINE_FEED,
                    PrintOrder.LINE_FEED));
        }
    }
}
