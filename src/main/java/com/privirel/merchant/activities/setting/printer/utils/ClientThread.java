package com.privirel.merchant.activities.setting.printer.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic Bluetooth (RFCOMM, serial port profile) link to one printer; the print bytes go through
 * it. run() connects and then blocks reading until the link drops or stop() is called, so a
 * thread running it stays alive while connected. run() may be called again after a failure.
 * States are reported to the handler (msg.obj = device name): 48 connected, 49 connect failed,
 * 46 disconnected, 47 not connected, 563 data written, 347 data received (msg.obj = the text).
 */
public class ClientThread implements Runnable {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int MSG_CLIENT_REV_NEW = 347;
    private static final int MSG_WRITE_DATA = 563;
    private static final int OUT_OF_CONNECTED = 46;
    private static final int NOT_CONNECT = 47;
    private static final int CONNECT_SUCCESS = 48;
    private static final int BLUETOOTH_CONNECT_FAILED = 49;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler handler;

    private volatile BluetoothSocket socket;
    private volatile OutputStream outputStream;
    private volatile boolean stopped;

    public ClientThread(BluetoothAdapter adapter, BluetoothDevice device, Handler handler) {
        this.adapter = adapter;
        this.device = device;
        this.handler = handler;
    }

    @Override
    public void run() {
        stopped = false;
        BluetoothSocket tmp;
        try {
            if (adapter != null) {
                // Discovery slows the connection down considerably.
                adapter.cancelDiscovery();
            }
            tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket = tmp;
            tmp.connect();
            outputStream = tmp.getOutputStream();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            close();
            if (!stopped) {
                send(BLUETOOTH_CONNECT_FAILED, getDeviceName());
            }
            return;
        }
        send(CONNECT_SUCCESS, getDeviceName());

        try {
            InputStream inputStream = tmp.getInputStream();
            byte[] buffer = new byte[1024];
            int length;
            while (!stopped && (length = inputStream.read(buffer)) != -1) {
                if (length > 0) {
                    send(MSG_CLIENT_REV_NEW, new String(buffer, 0, length));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        close();
        if (!stopped) {
            send(OUT_OF_CONNECTED, getDeviceName());
        }
    }

    public synchronized void write(byte[] data) {
        OutputStream out = outputStream;
        if (out == null) {
            send(NOT_CONNECT, getDeviceName());
            return;
        }
        try {
            out.write(data);
            out.flush();
            send(MSG_WRITE_DATA, getDeviceName());
        } catch (IOException e) {
            e.printStackTrace();
            // Closing the socket ends the read loop in run(), which reports the disconnection.
            close();
        }
    }

    /**
     * Closes the connection; the thread running run() then ends without reporting anything.
     */
    public void stop() {
        stopped = true;
        close();
    }

    private void close() {
        outputStream = null;
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getDeviceName() {
        try {
            String name = device.getName();
            return name == null || name.isEmpty() ? device.getAddress() : name;
        } catch (SecurityException e) {
            return device.getAddress();
        }
    }

    private void send(int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
}
