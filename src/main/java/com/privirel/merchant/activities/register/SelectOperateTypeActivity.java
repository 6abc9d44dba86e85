/*
 * Lets the user tick shop operating categories fetched from the server, then returns the ticked
 * category ids and their names to the caller. Previously chosen ids arrive in the selectedList
 * extra and are handed to OperateItemAdapter. The select-all box drives adapter.selectAll, and
 * onConfirmClicked rebuilds selectedList from the adapter's items. initView must run before
 * getCategoryData because the response callback uses the adapter.
 */
package com.privirel.merchant.activities.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.adapter.OperateItemAdapter;
import com.privirel.merchant.activities.register.bean.SelectShopTypeResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.ArrayList;

public class SelectOperateTypeActivity extends TitleBarBaseActivity {

    ListView lvOperateType;
    CheckBox cbOperateSelectAll;
    private OperateItemAdapter adapter;
    /**
     * Holds category ids; the same list object is given to the adapter and refilled on confirm.
     */
    private ArrayList<String> selectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_oprate_type);
        selectedList = getIntent().getStringArrayListExtra("selectedList");
        // With no extra the list starts empty, so nothing is preselected.
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        initView();
        getCategoryData();
    }

    private void initView() {
        adapter = new OperateItemAdapter(this, selectedList);
        lvOperateType.setAdapter(adapter);
        cbOperateSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.selectAll(isChecked);
            }
        });
    }

    public void onConfirmClicked(View view) {
        restrictClick(view);
        // Each name is followed by a space, so ticking categories A and B gives "A B ".
        StringBuffer selectedText = new StringBuffer();
        selectedList.clear();
        for (SelectShopTypeResult result : adapter.getList()) {
            if (result.select) {
                selectedList.add(result.categoryId);
                selectedText.append(result.name + " ");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("selectedList", selectedList);
        intent.putExtra("selectText", selectedText.toString());
        // A result is set only when at least one category is ticked; otherwise the caller receives
        // no data intent.
        if (selectedList.size() > 0) {
            setResult(0, intent);
        }
        finish();
    }

    public void onCancelClicked(View view) {
        restrictClick(view);
        finish();
    }

    public void getCategoryData() {
        RuntHTTPApi.toReApiGet("goods/pc/tourist/category/list/0", new MyStringCallBack<SelectShopTypeResult>(this) {
            @Override
            public void doSuccess(SelectShopTypeResult responseData) {
                if (responseData.code == 200) {
                    // data goes through a raw ArrayList cast, so its elements must be
                    // SelectShopTypeResult items for the adapter.
                    adapter.setList((ArrayList) responseData.data);
                    // Select-all is ticked when the preselected count equals the category count,
                    // e.g. 5 ids and 5 categories. If the box changes state, setChecked fires the
                    // listener set in initView, so adapter.selectAll(true) runs too.
                    if (selectedList != null && selectedList.size() == responseData.data.size()) {
                        cbOperateSelectAll.setChecked(true);
                    }
                }
            }
        });
    }
}
