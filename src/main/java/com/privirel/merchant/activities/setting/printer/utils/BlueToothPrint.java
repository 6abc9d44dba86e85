/*
 * Wraps one remote printer by MAC address: print bytes go through a ClientThread on its own
 * thread, while a GATT connection with auto-connect runs alongside and only logs and shows toasts.
 * The conneted flag is set true only by handler message 48 and cleared by 49 and 46, which also
 * call disConnect. print therefore sends only while connected; called while not connected, it
 * starts a connection and that call's bytes are not sent. connect and disConnect share
 * bluetoothGatt, clientThread and cThread.
 */
package com.privirel.merchant.activities.setting.printer.utils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class BlueToothPrint {
    final String TAG = "BlueToothPrintTool";

    /**
     * Read by print and by BlueToothUtils.addDevice; written only by uiHandler.
     */
    boolean conneted = false;
    BluetoothManager bleManager;
    Activity mContext;
    BluetoothDevice device;
    BluetoothGatt bluetoothGatt;
    ClientThread clientThread;
    Thread cThread;

    public String getAddress() {
        // Returns an empty string rather than null, so the address comparisons in BlueToothUtils
        // never call equals on null.
        return device == null ? "" : device.getAddress();
    }

    /**
     * These callbacks never change conneted; that flag follows only the handler messages.
     */
    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            //蓝牙连接回调
            Log.e("BluetoothGatt中中中", "连接状态:" + newState);
            //newState == 2 表示已连接
            if (BluetoothGatt.STATE_CONNECTED == newState) {
                Log.e("onConnec中中中", "连接成功:");
                gatt.discoverServices();
                // GATT callbacks arrive off the main thread, so the toast is posted to the UI
                // thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "连接成功", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                Log.e("断开 中中中", "断开连接:");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //找到服务端服务的回调
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            //读取数据回调
        }
    };

    public BlueToothPrint(String macs, Activity activity) {
        bleManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address.
        device = bleManager.getAdapter().getRemoteDevice(macs);
        mContext = activity;
    }

    private synchronized void sendCommand(byte[] data) {
        if (clientThread != null) {
            clientThread.write(data);
        }
    }

    /**
     * Locks the same monitor as sendCommand, so two print calls cannot interleave their writes.
     */
    public synchronized void print(byte[] data) {
        if (!conneted) {
            connect();
        } else {
            sendCommand(data);
        }
    }

    public void connect() {
        // 没有连接时
        if (!conneted) {
            // 连接蓝牙
            if (bluetoothGatt == null) {
                // With autoConnect true, Android keeps trying to connect in the background
                // whenever the device comes in range.
                bluetoothGatt = device.connectGatt(mContext, true, gattCallback);
                if (cThread == null) {
                    // uiHandler is handed to the client runnable; codes 48, 49 and 46 on that
                    // handler are what set and clear conneted.
                    clientThread = new ClientThread(bleManager.getAdapter(), device, uiHandler);
                    cThread = new Thread(clientThread);
                    cThread.start();
                }
            } else {
                // disConnect() may have closed this GATT, so open a fresh one.
                bluetoothGatt.close();
                bluetoothGatt = device.connectGatt(mContext, true, gattCallback);
                // bluetoothGatt and cThread are first set together in the branch above, so cThread
                // is non-null here, and the same clientThread runnable is reused.
                if (!cThread.isAlive()) {
                    // A finished Thread's run() does nothing (its target is dropped on exit), so
                    // the client runnable gets a new thread.
                    cThread = new Thread(clientThread);
                    cThread.start();
                }
            }
        }
    }

    public void disConnect() {
        // Requires an earlier connect, since bluetoothGatt is null before the first one; stop is
        // called only while the client thread is still running.
        bluetoothGatt.disconnect();
        bluetoothGatt.close();
        if (cThread != null && cThread.isAlive())
            clientThread.stop();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * handleMessage runs there and its toasts need that to be the main thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only 49, 46, 47 and 48 change state or show a toast; the other codes only log.
            switch (msg.what) {
                case 33:
                    // 新的客户端连接
                    Log.e(TAG, "--------- MSG_REV_A_CLIENT");

                    break;
                case 44:
                    // 新的消息
                    Log.e(TAG, "--------- MSG_SERVER_REV_NEW mesg:"
                            + msg.obj.toString());
                    break;
                case 347:
                    // 新的消息
                    Log.e(TAG, "--------- MSG_CLIENT_REV_NEW mesg:"
                            + msg.obj);
                    msg.obj.toString();
                    break;
                case 658:
                    // 已连接上服务器
                    Log.e(TAG, "--------- MSG_CONNECT_TO_SERVERg");
                    break;
                case 563:
                    Log.e(TAG, "--------- MSG_WRITE_DATA mesg:"
                            + msg.obj.toString());
                    break;
                case 49:
                    Log.e(TAG, "--------- BLUETOOTH_CONNECT_FAILED");
                    Toast.makeText(mContext, "“" + msg.obj + "”蓝牙设备连接失败", Toast.LENGTH_SHORT).show();
                    // The flag is cleared before teardown, so the next print or addDevice call
                    // goes through connect again and takes its reconnect branch.
                    conneted = false;
                    disConnect();
                    break;
                case 46:
                    Log.e(TAG, "--------- OUT_OF_CONNECTED");
                    Toast.makeText(mContext, "“" + msg.obj + "”蓝牙设备断开连接", Toast.LENGTH_SHORT).show();
                    conneted = false;
                    disConnect();
                    break;
                case 47:
                    Log.e(TAG, "--------- NOT_CONNECT");
                    Toast.makeText(mContext, "“" + msg.obj + "”蓝牙设备未连接", Toast.LENGTH_SHORT).show();
                    break;
                case 48:
                    Log.e(TAG, "--------- CONNECT_SUCCESS");
                    Toast.makeText(mContext, "“" + msg.obj + "”蓝牙设备连接成功", Toast.LENGTH_SHORT).show();
                    // From here on, print writes data directly instead of connecting.
                    conneted = true;
                    break;
                default:
                    break;
            }
        }
    };
}
