/*
 * Lets the user pick the group that products are moved into. It reads the groups as a JSON list
 * from the launching intent and shows them in a RecyclerView through SelectGroupAdapter. Confirm
 * returns the chosen group's shopCatId as a result, and cancel finishes with a cancel result code.
 */
package com.privirel.merchant.activities.manage.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.adapter.SelectGroupAdapter;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.utils.ResPonse;

import java.util.List;

/**
 * 描述：选择移动的分组
 */
public class SelecteGroupActivity extends TitleBarBaseActivity {
    SelectGroupAdapter adapter;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The caller must pass the groups as a JSON array under the extra key "datas".
        String data = getIntent().getStringExtra("datas");
        // The anonymous TypeToken keeps the generic element type, so Gson builds ShopGroup objects
        // instead of generic maps.
        List<ShopGroupResult.ShopGroup> shopGroups = new Gson().fromJson(data, new TypeToken<List<ShopGroupResult.ShopGroup>>() {
        }.getType());
        adapter = new SelectGroupAdapter();
        adapter.setData(shopGroups);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Single click handler for the add, cancel and confirm views, which the generated binding
     * routes here; other ids fall through and do nothing.
     */
    public void onClicks(View view) {
        restrictClick(view);
        switch (view.getId()) {
            case R.id.txt_add:
                showInputDialog("创建新分组", "分组名称", "请输入要创建的分组名称", new ResPonse() {
                    @Override
                    public void doSuccess(Object response) {

                    }
                });
                break;
            case R.id.txt_cancel:
                setResult(RESULT_CODE_CANCEL);
                finish();
                break;
            case R.id.txt_confirm:
                // A null selection means nothing was picked yet, so the screen stays open and
                // shows a prompt instead of returning.
                if (adapter.getSelectPos() == null) {
                    showToast("请选择分组");
                } else {
                    Intent intent = new Intent();
                    // Only the shopCatId of the selected group goes back to the caller, under the
                    // key "shopCatId".
                    intent.putExtra("shopCatId", adapter.getSelectPos().shopCatId);
                    setResult(RESULT_CODE_SUCESS, intent);
                    finish();
                }
                break;
        }
    }
}
