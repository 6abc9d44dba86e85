/*
 * Lets the user set per-printer options for the Bluetooth device passed in the "device" extra: six
 * switches toggle the boolean fields of a PrintParam, and the name text holds a remark. The
 * PrintParam is stored as JSON in preferences under the device address, with the shop id as an
 * extra argument. It is loaded once in onCreate and rewritten whole after every switch change or
 * rename.
 */
package com.privirel.merchant.activities.setting.printer;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.printer.bean.PrintParam;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.PreferencesUtils;
import com.privirel.merchant.utils.ResPonse;

public class PrinterSetActivity extends TitleBarBaseActivity {

    SwitchMaterial switchHead;
    SwitchMaterial switchCom;
    SwitchMaterial switchTotal;
    SwitchMaterial switchEnd;
    SwitchMaterial switchCustomer;
    SwitchMaterial switchStore;
    TextView txtName;
    
    /**
     * Replaced wholesale by the parsed object when saved settings exist; otherwise this fresh
     * instance gets the device name and address.
     */
    PrintParam param = new PrintParam();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_details);
        BluetoothDevice device = getIntent().getParcelableExtra("device");
        //获取本地保存的参数
        String spData = PreferencesUtils.getString(mContext, device.getAddress(), "" + StoreInfo.getInstance().shopId);
        if (TextUtils.isEmpty(spData)) {
            param.name = device.getName();
            param.address = device.getAddress();
        } else {
            param = new Gson().fromJson(spData, PrintParam.class);
        }
        // Switch states are set before the listeners are attached, so these initial setChecked
        // calls do not trigger a save.
        txtName.setText(param.name);
        switchCom.setChecked(param.commodity);
        switchHead.setChecked(param.head);
        switchEnd.setChecked(param.end);
        switchTotal.setChecked(param.total);
        switchCustomer.setChecked(param.customer);
        switchStore.setChecked(param.store);
        switchHead.setOnCheckedChangeListener(checkedChangeListener);
        switchCom.setOnCheckedChangeListener(checkedChangeListener);
        switchTotal.setOnCheckedChangeListener(checkedChangeListener);
        switchEnd.setOnCheckedChangeListener(checkedChangeListener);
        switchCustomer.setOnCheckedChangeListener(checkedChangeListener);
        switchStore.setOnCheckedChangeListener(checkedChangeListener);
        txtName.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // On confirm the new remark is stored and RESULT_CODE_UPDATED is set, so the
                // caller can tell that the printer changed.
                showInputDialog("修改备注", txtName.getText(), "输入打印机备注名称", new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {
                        txtName.setText(data.toString());
                        param.name = txtName.getText().toString();
                        setResult(RESULT_CODE_UPDATED);
                        PreferencesUtils.putString(mContext, param.address, new Gson().toJson(param), "" + StoreInfo.getInstance().shopId);
                    }
                });
            }
        });
    }

    /**
     * Maps the toggled switch id to its PrintParam field, then saves the whole object as JSON, so
     * each toggle persists at once; an id not listed changes nothing but still rewrites the same
     * data.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_com:
                    param.commodity = isChecked;
                    break;
                case R.id.switch_customer:
                    param.customer = isChecked;
                    break;
                case R.id.switch_end:
                    param.end = isChecked;
                    break;
                case R.id.switch_head:
                    param.head = isChecked;
                    break;
                case R.id.switch_store:
                    param.store = isChecked;
                    break;
                case R.id.switch_total:
                    param.total = isChecked;
                    break;
            }
            PreferencesUtils.putString(mContext, param.address, new Gson().toJson(param), "" + StoreInfo.getInstance().shopId);
        }
    };
}
