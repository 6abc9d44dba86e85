/*
 * Shows the seller's roles in a paged list loaded from the role list endpoint, and keeps that list
 * current after RoleEditActivity returns. The title-bar add button opens RoleEditActivity under
 * request code 20018, while RoleAdapter's edit button uses 20017. On return, an edit is patched
 * into its row from the position, name and intro extras, and an add reloads the list.
 */
package com.privirel.merchant.activities.manage.role;

import android.content.Intent;
import android.view.View;

import com.privirel.merchant.activities.manage.role.bean.RolePageResult;
import com.privirel.merchant.base.BaseRecyclerActivity;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.HashMap;

/***
 *
 * 角色管理
 *
 */
public class RoleManageActivity extends BaseRecyclerActivity<RoleAdapter, RolePageResult> {

    @Override
    public void initViews() {
        url = "system/seller/role/list";
        param = new HashMap<>();
        setTitle("角色管理");
        titlebar.setRightText("添加");
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                startActivityForResult(new Intent(mContext, RoleEditActivity.class), 20018);
            }
        });
    }

    @Override
    public void createStringCallback() {
        myStringCallBack = new MyStringCallBack<RolePageResult>(mContext, true, true) {
            @Override
            public void doSuccess(RolePageResult object) {
                resPonse.doSuccess(object);
            }

            @Override
            public void doError(RolePageResult object) {
                // The callback's own error handling runs before the error is forwarded.
                super.doError(object);
                resPonse.doError(object);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_UPDATED && requestCode == 20017) {
            // A missing position falls back to 0; the index must still be valid in the list, or
            // get throws.
            int position = data.getIntExtra("position", 0);
            String name = data.getStringExtra("name");
            String intro = data.getStringExtra("intro");
            adapter.getData().get(position).roleName = name;
            adapter.getData().get(position).remark = intro;
            adapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_CODE_SUCESS && requestCode == 20018) {
            // A new role has no row yet, so the list is refreshed instead of patched.
            refreshLayout.autoRefresh();
        }
    }

}
