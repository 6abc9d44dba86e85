package com.privirel.merchant.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A Bluetooth receipt printer on Robolectric's Bluetooth shadows: the adapter (enabled, with its bonded devices) and
 * the RFCOMM socket every device hands out, whose written bytes are collected by a reader thread.
 */
public class FakePrinter {

    public static final int PRINTER_CLASS = 0x0680;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile boolean reading = true;
    private BluetoothSocket socket;

    public static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    public static BluetoothDevice device(String mac, String name, int deviceClass, int bondState) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        shadowOf(device).setBondState(bondState);
        return device;
    }

    /** Makes the devices the adapter's bonded ones. */
    public static void bond(BluetoothDevice... devices) {
        Set<BluetoothDevice> set = new HashSet<>();
        for (BluetoothDevice device : devices) {
            set.add(device);
        }
        shadowOf(adapter()).setBondedDevices(set);
    }

    /** Starts collecting what the app writes to the (shared) RFCOMM socket. */
    public FakePrinter(BluetoothDevice device) throws IOException {
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                while (reading) {
                    int n = sink.available();
                    if (n > 0) {
                        int read = sink.read(buffer, 0, Math.min(n, buffer.length));
                        synchronized (received) {
                            received.write(buffer, 0, read);
                        }
                    } else {
                        Thread.sleep(5);
                    }
                }
            } catch (IOException | InterruptedException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Every connect on the socket fails from now on. */
    public void refuseConnections() throws IOException {
        socket.close();
        shadowOf(socket).setConnectException(new IOException("printer unreachable"));
    }

    public byte[] bytes() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    /** Stops collecting and ends the app's read loop on the socket (as if the printer went away). */
    public void stop() throws IOException {
        reading = false;
        shadowOf(socket).getInputStreamFeeder().close();
    }
}
