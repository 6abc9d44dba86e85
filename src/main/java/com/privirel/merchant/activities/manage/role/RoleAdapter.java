/*
 * Binds one row per role, showing its name and remark, and wires an edit button and a delete
 * button. Edit opens RoleEditActivity for a result under request code 20017 with the role id and
 * the row's position, and RoleManageActivity reads these back to patch that row. Delete asks for
 * confirmation, calls the role remove endpoint, and on success drops the role from the local list.
 */
package com.privirel.merchant.activities.manage.role;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;
import java.util.Map;

public class RoleAdapter extends BaseAdapter<RoleDetail, BaseHolder> {

    @Override
    protected void bindView(BaseHolder holder, final RoleDetail data, final int position) {
        final TextView txtName = holder.itemView.findViewById(R.id.txt_name);
        TextView txtIntro = holder.itemView.findViewById(R.id.txt_intro);
        // A null remark is shown as empty text so a recycled row does not keep the previous role's
        // intro.
        if (data.remark != null) txtIntro.setText(data.remark);
        else txtIntro.setText("");
        txtName.setText(data.roleName);
        holder.itemView.findViewById(R.id.txt_edit).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The position is taken at bind time; it stays correct because a deletion rebinds
                // every row.
                activity.startActivityForResult(new Intent(activity, RoleEditActivity.class)
                        .putExtra("Id", data.roleId).putExtra("position", position), 20017);
            }
        });
        holder.itemView.findViewById(R.id.txt_del).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                activity.showDialog("删除角色", "是否删除该角色？", new ResPonse() {
                    @Override
                    public void doSuccess(Object o) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ids", data.roleId);
                        activity.showLoadingDialog("正在删除数据");
                        RuntHTTPApi.toReApi("system/seller/role/remove", map, new MyStringCallBack<BaseApiResult>(activity) {
                            @Override
                            public void doSuccess(BaseApiResult object) {
                                activity.showToast("删除成功");
                                // The role is removed by object rather than by position; the full
                                // rebind that follows refreshes the position captured in each
                                // row's edit listener.
                                mData.remove(data);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(getRootView(parent, R.layout.item_role, viewType));
    }
}
