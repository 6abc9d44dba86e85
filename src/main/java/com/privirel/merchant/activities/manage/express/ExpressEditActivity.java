/*
 * Edits the template held by ExpressTemplate.getTemplate(): its name, its charging type and its
 * list of area rows shown by ExpressAreaAdapter. The radio buttons write template.type and push it
 * into the adapter. The add button appends a blank row only when every existing row is complete.
 * Saving validates the rows and the name, blanks each row's areaId and posts the whole template as
 * JSON. On success it returns RESULT_CODE_UPDATED with the launching intent, so the caller gets
 * back the position extra it sent. A result for request 20017 writes a chosen area string into the
 * row at the returned position.
 */
package com.privirel.merchant.activities.manage.express;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.express.bean.ExpressTempAreaInfo;
import com.privirel.merchant.activities.manage.express.bean.ExpressTemplate;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.manager.FocusLinearlayoutManager;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

public class ExpressEditActivity extends TitleBarBaseActivity {

    TextView txtName;
    RadioGroup radioGroup;
    RadioButton radioWeight;
    RadioButton radioCount;
    TextView txtAdd;

    RecyclerView recyclerView;

    ExpressAreaAdapter areaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_edit);
        // The template must be set before this activity starts. Its item list and type seed the
        // area adapter.
        ExpressTemplate template = ExpressTemplate.getTemplate();
        recyclerView.setLayoutManager(new FocusLinearlayoutManager(mContext));
        areaAdapter = new ExpressAreaAdapter(template.item, template.type, true);
        recyclerView.setAdapter(areaAdapter);

        txtName.setText(template.name);
        // Move the cursor to the end of the name when the field gains focus
        txtName.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) ((EditText) txtName).setSelection(txtName.getText().length());
        });

        // Checking weight sets type 1. Any uncheck of weight, including when count becomes
        // checked, sets type 2. The adapter receives the new type each time.
        radioWeight.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) template.type = 1;
            else template.type = 2;
            areaAdapter.setType(template.type);
        });
        // This runs after the listener is registered, so a change of checked state here already
        // updates template.type and the adapter. The button matching the template's type starts
        // checked.
        (template.type == 2 ? radioCount : radioWeight).setChecked(true);

        txtAdd.setOnClickListener(new CustomClickListener(){
            @Override
            protected void onSingleClick(View v) {
                // Another blank row is offered only once the rows already present pass
                // checkItemInfo.
                if (checkItemInfo()) {
                    areaAdapter.getData().add(new ExpressTempAreaInfo());
                    areaAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.txt_save).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // checkItemInfo shows its own toast for the first bad row. It returns true for an
                // empty list, so the size test is what catches zero rows and lets the else-if
                // prompt for an area. When validation fails with rows present, no extra toast
                // follows.
                if (checkItemInfo() && areaAdapter.getData().size() > 0) {
                    if (TextUtils.isEmpty(txtName.getText())) {
                        showToast("请输入模版名称");
                        return;
                    }
                    showLoadingDialog("提交数据中...");
                    template.name = txtName.getText().toString();
                    // Every row's areaId is set to "" before serializing, so the posted JSON
                    // carries the area text in area with an empty id.
                    for (ExpressTempAreaInfo areaInfo : template.item) areaInfo.areaId = "";
                    RuntHTTPApi.toReApiPostJson("member/seller/template/allUpdate", new Gson().toJson(template), new MyStringCallBack<BaseApiResult>(mContext) {
                        @Override
                        public void doSuccess(BaseApiResult result) {
                            showToast("修改成功");
                            setResult(RESULT_CODE_UPDATED, getIntent());
                            finish();
                        }
                    });
                } else if (areaAdapter.getData().size() == 0) {
                    showToast("请添加配送区域");
                }
            }
        });
        findViewById(R.id.txt_cancel).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the cancel button come here. Only confirming finishes the screen,
        // and it does so with result code 0 and no data.
        showDialog("放弃编辑", "是否放弃当前物流信息编辑", new ResPonse() {
            @Override
            public void doSuccess(Object object) {
                setResult(0);
                finish();
            }
        });
    }

    /**
     * Walks the rows in order and stops at the first problem. The fields are checked in this
     * order: area, first amount, continued amount, first price, continued price. A value of -1
     * marks a numeric field not yet entered. The amount prompts use the count wording when the
     * type is 2 and the weight wording otherwise.
     */
    private boolean checkItemInfo() {
        for (ExpressTempAreaInfo areaInfo: areaAdapter.getData()) {
            if (TextUtils.isEmpty(areaInfo.area)) {
                showToast("请选择配送区域");
                return false;
            }
            if (areaInfo.firstCompany == -1) {
                showToast("请输入计费" + (areaAdapter.getType() != 2 ? "重量" : "数量"));
                return false;
            }
            if (areaInfo.continuedCompany == -1) {
                showToast("请输入追加" + (areaAdapter.getType() != 2 ? "重量" : "数量"));
                return false;
            }
            if (areaInfo.firstPrice == -1) {
                showToast("请输入运费金额");
                return false;
            }
            if (areaInfo.continuedPrice == -1) {
                showToast("请输入续费金额");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing position extra defaults to row 0. The returned area string replaces that row's
        // area, and the list is redrawn.
        if (requestCode == 20017 && resultCode == RESULT_CODE_UPDATED) {
            areaAdapter.getData().get(data.getIntExtra("position", 0)).area = data.getStringExtra("area");
            areaAdapter.notifyDataSetChanged();
        }
    }
}
