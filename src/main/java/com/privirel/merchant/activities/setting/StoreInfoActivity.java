/*
 * Editor for the shop announcement. It prefills the text from the shared StoreInfo instance. The
 * title bar's save action asks for confirmation and then sends the text to the update endpoint. On
 * success it writes the text back into StoreInfo, sets RESULT_CODE_UPDATED and finishes, which
 * lets SetUpActivity re-render from the updated value.
 */
package com.privirel.merchant.activities.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class StoreInfoActivity extends TitleBarBaseActivity {
    /**
     * Filled by the view binding before onCreate reads it.
     */
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);

        // A null announcement becomes an empty field.
        editText.setText(TextUtils.isEmpty(StoreInfo.getInstance().shopStatement)?"":StoreInfo.getInstance().shopStatement);
        titlebar.setRightText("保存");
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showDialog("是否保存","是否保存当前修改的店铺公告内容",new ResPonse(){
                    @Override
                    public void doSuccess(Object result) {
                        Map<String, Object> map = new HashMap<>();
                        // An empty field is sent as a single space. For example, clearing the text
                        // sends " " to the server while StoreInfo stores "", so SetUpActivity
                        // shows its placeholder prompt.
                        map.put("shopStatement",TextUtils.isEmpty(editText.getText())?" ":editText.getText().toString());
                        RuntHTTPApi.toReApi("member/seller/esshop/updateStatement", map, new MyStringCallBack<BaseApiResult>((Context) mContext) {
                            @Override
                            public void doSuccess(BaseApiResult result) {
                                // This copies the field's current text, which can differ from the
                                // value sent when the field is empty.
                                StoreInfo.getInstance().shopStatement = editText.getText().toString();
                                showToast("保存成功");
                                setResult(RESULT_CODE_UPDATED);
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }
}
