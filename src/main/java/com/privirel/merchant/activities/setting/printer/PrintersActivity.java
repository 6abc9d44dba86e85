/*
 * Shows the current shop's saved Bluetooth printers, lets the user add one through a search
 * screen, open one's print settings, or long-press to delete it, and stores an auto-print toggle.
 * onCreate sets up the list, then either starts initBlueTooth or asks for the Bluetooth
 * permissions. initBlueTooth may first ask the user to switch the adapter on. onActivityResult
 * then acts on three request codes: 20018 adds a device from the search screen and connects it
 * through BlueToothUtils, 20017 redraws the list after settings change, and 1 retries
 * initBlueTooth after Bluetooth was turned on. Every preference used here is scoped by the store's
 * shopId.
 */
package com.privirel.merchant.activities.setting.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.printer.bean.PrintParam;
import com.privirel.merchant.activities.setting.printer.utils.BlueToothUtils;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.PreferencesUtils;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import java.util.HashSet;
import java.util.Set;

public class PrintersActivity extends TitleBarBaseActivity {
    /**
     * Created with the field so it already exists when onCreate attaches it to the recycler.
     */
    PrintAdapter adapter = new PrintAdapter();

    /**
     * Both views are filled in by PrintersActivity_ViewBinding and must be bound before onCreate
     * calls methods on them.
     */
    SwitchMaterial switchAuto;
    RecyclerView recyclerView;

    BluetoothManager bleManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printers);
        bleManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Both permissions are needed; if either is missing, the request's outcome is handled in
        // onRequestPermissionsResult, which calls initBlueTooth once they are granted.
        if (checkPermission(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN))
            initBlueTooth();
        else
            applyPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN});

        // The auto-print flag is stored per shop, using shopId turned into a string as the scope.
        boolean printAuto = PreferencesUtils.getBoolean(mContext, "printAuto",
                StoreInfo.getInstance().shopId + "");
        switchAuto.setChecked(printAuto);
        switchAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once on every toggle, so there is no separate save step.
                PreferencesUtils.putBoolean(mContext, "printAuto", isChecked, StoreInfo.getInstance().shopId + "");
            }
        });
    }


    /**
     * Has three outcomes: close the screen when there is no adapter, ask to enable Bluetooth when
     * it is off, or fill the list when it is on.
     */
    private void initBlueTooth() {
        // A null adapter means the device has no Bluetooth, so the screen is closed.
        if (this.bleManager.getAdapter() == null) {
            Toast.makeText(mContext, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            this.finish();
        } else if (!bleManager.getAdapter().isEnabled()) {
            // 没有开启蓝牙，请求打开蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 comes back to onActivityResult, which calls this method again when
            // the user agrees.
            startActivityForResult(enableBtIntent, 1);
        } else {
            Set<BluetoothDevice> bondedDevices = this.bleManager.getAdapter().getBondedDevices();
            // Only devices that are both bonded and in the shop's saved "devices" set are listed;
            // a saved address that is no longer bonded is skipped.
            Set<String> stringSet = PreferencesUtils.getStringSet(mContext, "devices",
                    StoreInfo.getInstance().shopId + "");
            for (BluetoothDevice device : bondedDevices) {
                if (stringSet.contains(device.getAddress())) {
                    adapter.getData().add(device);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void addClick(View view) {
        restrictClick(view);
        // The search screen's result arrives in onActivityResult under request code 20018.
        startActivityForResult(new Intent(mContext, BLESearchActivity.class), 20018);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permissions are checked again whatever the request code; if either is still denied,
        // the dialog either asks again or closes the screen.
        if (checkPermission(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN))
            initBlueTooth();
        else
            showDialog("无权限", "需要允许使用蓝牙相关权限才能继续操作", "申请", "返回", new ResPonse() {
                @Override
                public void doSuccess(Object object) {
                    applyPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN});
                }

                @Override
                public void doError(Object object) {
                    PrintersActivity.this.finish();
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20018:
                if (resultCode == RESULT_CODE_SUCESS) {
                    adapter.getData().add(data.getParcelableExtra("device"));
                    adapter.notifyDataSetChanged();
                    // The device just appended is the last element, so index size - 1 gives its
                    // address; BlueToothUtils.addDevice reconnects an existing printer with that
                    // address or creates and connects a new one.
                    BlueToothUtils.addDevice(adapter.getData().get(adapter.getData().size() - 1).getAddress(), this);
                }
                break;
            case 20017:
                // 设置打印信息后返回
                if (resultCode == RESULT_CODE_UPDATED) {
                    // Redrawing rebinds every row, so a printer name changed on the settings
                    // screen appears from its saved PrintParam JSON.
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    initBlueTooth();
                }
                break;

        }
    }

    /**
     * Each row is labelled with the name saved in the device's PrintParam JSON, falling back to
     * the Bluetooth name; a click opens its settings and a long click offers deletion.
     */
    class PrintAdapter extends BaseAdapter<BluetoothDevice, BaseHolder> {

        @Override
        protected void bindView(BaseHolder holder, BluetoothDevice data, int position) {
            LinearLayoutWithText linText = (LinearLayoutWithText) holder.itemView;
            // Print settings are stored as JSON under the device's MAC address, scoped by shopId;
            // an empty string means none were saved.
            String string = PreferencesUtils.getString(PrintersActivity.this.mContext, data.getAddress(), StoreInfo.getInstance().shopId + "");
            if (TextUtils.isEmpty(string)) linText.setRightText(data.getName());
            else linText.setRightText(new Gson().fromJson(string, PrintParam.class).name);
            linText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialog("删除打印机", "是否删除“" + linText.getRightText() + "”打印机设备？", new ResPonse() {
                        @Override
                        public void doSuccess(Object object) {
                            // Copied into a new HashSet so the removal does not change the set
                            // instance handed back from preferences.
                            Set<String> set = new HashSet<>(PreferencesUtils.getStringSet(PrintersActivity.this.mContext, "devices", StoreInfo.getInstance().shopId + ""));
                            set.remove(data.getAddress());
                            PreferencesUtils.putStringSet(PrintersActivity.this.mContext, "devices", set, StoreInfo.getInstance().shopId + "");
                            // The position was captured at bind time; notifyDataSetChanged below
                            // rebinds every row, so the remaining rows get fresh positions.
                            mData.remove(position);
                            // Disconnects the live printer object and drops it from the registry
                            // used for printing.
                            BlueToothUtils.removeDevice(data.getAddress());
                            notifyDataSetChanged();
                        }
                    });
                    return true;
                }
            });
            linText.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // The device goes to the settings screen as a Parcelable extra; its result
                    // comes back under request code 20017.
                    startActivityForResult(new Intent(PrintersActivity.this.mContext, PrinterSetActivity.class).putExtra("device", data), 20017);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_printer, viewType));
        }
    }
}
