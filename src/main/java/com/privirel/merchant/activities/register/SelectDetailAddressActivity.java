/*
 * Shows the detail-address layout when created; it reads no extras, defines no handlers and sets
 * no result beyond what TitleBarBaseActivity does.
 */
package com.privirel.merchant.activities.register;

import android.os.Bundle;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;

public class SelectDetailAddressActivity extends TitleBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_detail_address);
    }
}
