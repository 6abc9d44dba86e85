/*
 * Lists nearby and already paired Bluetooth devices and lets the user pick a printer. onCreate
 * registers a broadcast receiver and calls checkPermission, which reaches init once the four
 * Bluetooth and location permissions are held; init either asks to enable Bluetooth or starts the
 * pull-down refresh, whose listener runs searchDevice. searchDevice fills the adapter with bonded
 * devices and starts discovery, and the receiver adds each found device, ends the refresh when
 * discovery finishes and reacts to pairing and adapter state. Tapping a bonded printer adds its
 * address to the saved device set and returns it to the caller; tapping an unpaired printer starts
 * pairing.
 */
package com.privirel.merchant.activities.setting.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.PreferencesUtils;
import com.privirel.merchant.utils.ResPonse;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * 搜索蓝牙设备页面
 */
public class BLESearchActivity extends TitleBarBaseActivity {
    final String TAG = "BLESearchActivity";
    /**
     * Source of the BluetoothAdapter; getAdapter() is queried again at each use rather than kept
     * in a field.
     */
    BluetoothManager bleManager;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Holds the device list on screen; it is cleared at each search and appended to only by
     * addBTEDeivce.
     */
    Myadapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        bleManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // Only pull-down refresh is used: each pull runs searchDevice, and the spinner is stopped
        // by the receiver or by a failed startDiscovery.
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setRefreshHeader(new BezierRadarHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchDevice();
            }
        });
        setTitle("搜索蓝牙设备");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myadapter = new Myadapter();
        recyclerView.setAdapter(myadapter);
        // Receives the actions listed in makeFilter; it is registered before checkPermission can
        // start the first search, so no ACTION_FOUND result is missed, and it is unregistered in
        // onDestroy.
        receiver = new BroadcastReceiver() {
            /*
             * 蓝牙广播Action为：ACTION_FOUND
             * 其Extra字段有:
             *  BluetoothDevice.EXTRA_DEVICE     蓝牙设备
             *  BluetoothDevice.EXTRA_CLASS      蓝牙类别
             *  BluetoothDevice.EXTRA_RSSI       蓝牙信号强度
             *  BluetoothDevice.EXTRA_NAME       蓝牙名称
             *  BluetoothDevice.EXTRA_UUID       蓝牙设备UUID
             *  以上Extra字段为一定包含的字段，另外，某些蓝牙设备可能由于采用国产或山寨芯片，SDK无法提供设备名以外的信息。
             */
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String action = intent.getAction();
                // Only the device actions carry EXTRA_DEVICE; for adapter actions device is null,
                // which addBTEDeivce and the connect branch both tolerate.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.d(TAG, "action:" + action);
                Log.d(TAG, "device:" + device);
                switch (action) {
                    case BluetoothDevice.ACTION_FOUND:
                        addBTEDeivce(device);
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        Log.d(TAG, "开始扫描的广播");
                        break;

                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        Log.d(TAG, "搜索完成的广播");
                        // Discovery ending is the normal way the pull-down spinner stops.
                        refreshLayout.finishRefresh();
                        break;

                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        Log.d(TAG, "蓝牙状态改变的广播");
                        refreshLayout.finishRefresh();
                        break;

                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        Log.d(TAG, "蓝牙设备状态改变");
                        refreshLayout.finishRefresh();
                        break;
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        Log.d(TAG, "ACTION_ACL_CONNECTED");
                        // Closes the loading dialog shown while createBond is pending; the list is
                        // redrawn so the new bond state appears as the connected icon.
                        dissmissDialog();
                        if (device != null) {
                            showToast(device.getName() + "蓝牙配对成功");
                        }
                        myadapter.notifyDataSetChanged();
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        Log.d(TAG, "ACTION_ACL_DISCONNECTED");
                        // Also closes a pending pairing dialog when the link drops, so the user is
                        // not left waiting.
                        dissmissDialog();
                        myadapter.notifyDataSetChanged();
                        break;
                }
                //切换本地蓝牙状态（只有“关闭”、”打开“两种状态），
                // 可能的状态有：STATE_ON,STATE_OFF,STATE_TURNING_ON,STATE_TURNING_OFF。

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // The default 0 matches none of the STATE_ constants, so a missing extra falls
                    // through every case.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    int oldstate = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.d(TAG, "蓝牙已关闭");
                            refreshLayout.finishRefresh();
                            // Choosing to enable sends the system enable request with request code
                            // 1; declining closes the page, since nothing here works with
                            // Bluetooth off.
                            showDialog("蓝牙已关闭", "需要开启蓝牙才能进行操作", "开启", "取消", new ResPonse() {
                                @Override
                                public void doSuccess(Object data) {
                                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    //启动Activity，并且要求返回一个值
                                    startActivityForResult(enableBtIntent, 1);
                                }

                                @Override
                                public void doError(Object data) {
                                    finish();
                                }
                            });

                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.d(TAG, "蓝牙已打开");
                            // Turning Bluetooth back on restarts the permission check, which leads
                            // through init to a new search.
                            checkPermission();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.d(TAG, "正在关闭蓝牙");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.d(TAG, "正在打开蓝牙");
                            break;
                    }
                }
            }
        };
        registerReceiver(receiver, makeFilter());
        checkPermission();
    }

    BroadcastReceiver receiver;

    /**
     * Collects the seven adapter and device actions handled in the receiver; an action left out
     * here would never reach onReceive.
     */
    public IntentFilter makeFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);                //可能的状态有：STATE_ON,STATE_OFF,STATE_TURNING_ON,STATE_TURNING_OFF。
        mFilter.addAction(BluetoothDevice.ACTION_FOUND);                         //广播Action：发现蓝牙设备。
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);           //搜索完成
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);            //搜索开始
        mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);            //绑定状态改变
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);                 //ACL连接建立。
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);              //ACL断开请求。
        return mFilter;

    }

    /**
     * 适配器
     */
    class Myadapter extends BaseAdapter<BluetoothDevice, BaseHolder> {

        /**
         * Empties the backing list and redraws, so a new search starts from an empty screen.
         */
        public void clear() {
            mData.clear();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_deivce, viewType));
        }

        @Override
        protected void bindView(BaseHolder holder, final BluetoothDevice device, int position) {
            TextView textView = holder.itemView.findViewById(R.id.textview);
            TextView txt_mac = holder.itemView.findViewById(R.id.txt_mac);
            // The name is not null here because addBTEDeivce only admits named devices into the
            // list.
            textView.setText(device.getName());
            txt_mac.setText(device.getAddress());
            ImageView imgType = holder.itemView.findViewById(R.id.img_type);
            // A device with no BluetoothClass gets 0, which never matches the printer class and so
            // is treated as a non-printer.
            int bluetoothClass = device.getBluetoothClass() == null ? 0 : device.getBluetoothClass().getDeviceClass();
            // 1664 (0x0680) 为打印机的设备类别
            if (bluetoothClass == 1664) {
                imgType.setVisibility(View.VISIBLE);
            } else {
                imgType.setVisibility(View.GONE);
            }

            Log.e(TAG, "设备名称：" + device.getName() + " ");
            // Bonded devices get the connected icon to the right of the address; others have their
            // drawables cleared, which matters because RecyclerView reuses rows.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                txt_mac.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_bluetooth_connected_black_18dp), null);
            } else {
                txt_mac.setCompoundDrawables(null, null, null, null);
            }

            // The click is handled in three steps: non-printers are refused, bonded printers are
            // saved and returned, and unbonded printers get a pairing request.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 连接设备
                    //判断设备是否是打印机
                    if (bluetoothClass != 1664) {
                        showToast("非打印设备，请选择打印设备进行连接");
                        return;
                    }
                    //已配对的也点击通知
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        // Saved printers are a string set of MAC addresses under the key
                        // "devices", with the shop id passed as the last argument; the set is
                        // copied into a new HashSet before being changed.
                        Set<String> devices =
                                new HashSet<>(PreferencesUtils.getStringSet(mContext, "devices", StoreInfo.getInstance().shopId + ""));
                        // A duplicate address is refused with a toast, and nothing is saved or
                        // returned.
                        if (devices.contains(device.getAddress())) {
                            showToast("已添加该设备");
                            return;
                        }
                        devices.add(device.getAddress());
                        PreferencesUtils.putStringSet(mContext, "devices", devices, StoreInfo.getInstance().shopId + "");
                        // The caller receives the BluetoothDevice in the "device" extra with
                        // RESULT_CODE_SUCESS.
                        setResult(RESULT_CODE_SUCESS, new Intent().putExtra("device", device));
                        finish();
                        return;
                    }
                    try {
                        // createBond is called through reflection and runs asynchronously; the
                        // loading dialog shown next is closed by the ACL connected or disconnected
                        // broadcast, and after pairing the user taps the now bonded row again to
                        // save it.
                        Method mtd = BluetoothDevice.class.getMethod("createBond");
                        Log.e(TAG, "开始配对");
                        mtd.invoke(device);
                        showLoadingDialog("等待设备请求配对");
                    } catch (Exception e) {
                        // On failure only the stack trace is printed; no dialog is shown and the
                        // row stays unbonded.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Only request code 20013 is handled: with all four permissions granted the flow continues to
     * init, otherwise a dialog lets the user ask again through checkPermission or leave the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("onActivityResult: ", String.format("requestCode:%s,permissions:%s", requestCode, permissions));
        //申请权限的回调
        if (requestCode == 20013) {
            if (checkPermission(Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            )) {
                //执行初始化
                init();
            } else {
                //无权限，提示用户
                showDialog("无权限", "需要允许使用蓝牙相关权限才能继续操作", "申请", "返回", new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {
                        checkPermission();
                    }

                    @Override
                    public void doError(Object data) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Start of the startup chain, called from onCreate, after Bluetooth turns on and when the user
     * retries; unless all four permissions are held, all four are requested again.
     */
    private void checkPermission() {
        //判断权限是否允许
        if (checkPermission(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        )) {
            //执行初始化
            init();
        } else {
            //申请权限
            applyPermissions(new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
        }
    }

    /**
     * 判断蓝牙状态
     */
    private void init() {
        // Three outcomes: no adapter closes the page, a disabled adapter triggers the system
        // enable request with code 20013, and an enabled adapter starts the refresh that runs
        // searchDevice; once the user enables Bluetooth, the STATE_ON broadcast reruns
        // checkPermission, which brings init back here.
        if (bleManager.getAdapter() == null) {
            Toast.makeText(mContext, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            finish();
        } else if (!bleManager.getAdapter().isEnabled()) {
            // Bluetooth is not enable :)
            //没启用的话，手动启用
            //通过隐式意图开启蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            //启动Activity，并且要求返回一个值
            startActivityForResult(enableBtIntent, 20013);
        } else {
            //已开启，进行设备搜索
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 将找到的设备addBluetoothDevice加入到新设备列表
     *
     * @param device
     */
    private void addBTEDeivce(BluetoothDevice device) {
        // Devices without a name are skipped, so unnamed devices found during discovery never
        // appear; a device already listed, as when a bonded one is also discovered, is not added
        // twice, but the list is still redrawn.
        if (device != null && device.getName() != null) {
            //新发现设备
            if (!myadapter.getData().contains(device)) {
                myadapter.getData().add(device);
            }
            Log.d(TAG, "查找到设备 ");
            Log.i(TAG, "设备名称：" + device.getName());
            Log.i(TAG, "设备地址：" + device.getAddress());
            Log.i(TAG, "绑定状态：" + device.getBondState());
            Log.i(TAG, "设备类型：麦克风 " + (device.getBluetoothClass() == null ? "null" : device.getBluetoothClass().getDeviceClass() + " " + device.getBluetoothClass().getMajorDeviceClass()));
            myadapter.notifyDataSetChanged();
        }
    }

    /**
     * 发现设备
     */
    private void searchDevice() {
        //设备正常，搜索设备
        //如果正在搜索，就先取消搜索
        if (bleManager.getAdapter().isDiscovering()) {
            // Cancelling a running discovery first lets the startDiscovery below begin a fresh
            // one.
            bleManager.getAdapter().cancelDiscovery();
        }
        // Bonded devices are listed first, so they appear even when they are out of range or not
        // discoverable.
        myadapter.clear();
        //获取配对设备
        for (BluetoothDevice device : bleManager.getAdapter().getBondedDevices()) {
            addBTEDeivce(device);
        }
        // When startDiscovery returns false no discovery runs, so the refresh is ended here
        // instead of by ACTION_DISCOVERY_FINISHED.
        if (!bleManager.getAdapter().startDiscovery()) {
            refreshLayout.finishRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops any running discovery and unregisters the receiver from onCreate; getAdapter is
        // null-checked because a device without Bluetooth reaches here after init calls finish.
        super.onDestroy();
        //在启动扫描蓝牙设备之前，我们往往需要调用cancelDiscovery()来停止当前的搜索（如果存在），
        // 以保证之后发起的搜索请求可以顺利进行。
        //因为bluetoothAdapter.startDiscovery()这个方法采用的是异步调用的方式，
        // 所以在真正使用之前最好注册接收BluetoothDevice.ACTION_FOUND、ACTION_DISCOVERY_FINISHED的BroadcastReceiver。
        if (bleManager.getAdapter() != null && bleManager.getAdapter().isDiscovering()) {
            bleManager.getAdapter().cancelDiscovery();
        }
        //注销广播接收器
        unregisterReceiver(receiver);
    }
}
