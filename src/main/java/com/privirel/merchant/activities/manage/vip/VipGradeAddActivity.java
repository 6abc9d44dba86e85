/*
 * Form for creating a member grade: a name, an optional sort value and, for shops with cash on
 * delivery enabled, a switch that marks the grade as cash-on-delivery. Confirming checks that the
 * name is filled and posts the fields, with the sellerId extra, to the insert endpoint. On success
 * it returns RESULT_CODE_SUCESS to the caller and closes.
 */
package com.privirel.merchant.activities.manage.vip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;
import java.util.Map;

public class VipGradeAddActivity extends TitleBarBaseActivity{

    TextView editName;
    TextView editSort;
    TextView txtConfirm;
    LinearLayout linExpress;
    SwitchMaterial switchExpress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_grade_add);

        // 开启货到付款的店铺才会出现
        if (StoreInfo.getInstance().isCod == 0) {
            linExpress.setVisibility(View.GONE);
        } else {
            switchExpress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only turning the switch on shows the notice, with the stored pay ratio as a
                    // percentage: 0.5 prints as 50.0%. The callback is empty, so confirming does
                    // not undo the switch.
                    if(isChecked)
                        showDialog("货到付款", "开启后该等级会员首付只需" + StoreInfo.getInstance().payRatio * 100.0 + "%，其余货款将到货后付清。",
                                "确定", "", new ResPonse() {
                                    @Override
                                    public void doSuccess(Object result) {

                                    }
                                });
                }
            });
        }

        txtConfirm.setOnClickListener(new CustomClickListener() {

            @Override
            protected void onSingleClick(View view) {
                // An empty name stops the request, and the field's hint text is shown as the
                // message.
                if (TextUtils.isEmpty(editName.getText())){
                    showToast(editName.getHint().toString());
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("gradeName", editName.getText());
                // A blank sort is sent as "0". Name and sort go into the map as the field's
                // CharSequence, not as a String.
                params.put("sort", TextUtils.isEmpty(editSort.getText()) ? "0" : editSort.getText());
                // sellerId falls back to 0 when the extra is absent.
                params.put("sellerId", getIntent().getIntExtra("sellerId", 0));
                params.put("isCod", switchExpress.isChecked() ? 1 : 0);

                showLoadingDialog("提交中...");
                RuntHTTPApi.toReApi("goods/seller/memberGrade/insertEsMemberGrade", params, new MyStringCallBack<BaseApiResult>((Context) mContext) {


                    @Override
                    public void doSuccess(BaseApiResult result) {
                        // Only the success path is handled here; RESULT_CODE_SUCESS tells the
                        // screen that opened this one that a grade was added.
                        showToast("添加成功");
                        setResult(RESULT_CODE_SUCESS);
                        finish();
                    }
                });
            }
        });
    }
}
