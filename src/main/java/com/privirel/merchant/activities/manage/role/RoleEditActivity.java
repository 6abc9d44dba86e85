/*
 * Edits or creates a seller role: its name, its remark and the menus it may use. onCreate first
 * loads the full menu list and shows it as a two-level checklist; when an Id above 0 arrives, it
 * then loads that role and replaces the list with the role's own menus. The save button is wired
 * only after the menu list loads, and on confirm the field values and menu ticks are posted as
 * JSON to the save or update endpoint. RoleAuthAdapter shows each top-level menu with a tri-state
 * box over a RoleSubAdapter of its children. getGroup and getSelect compute that state, and the
 * child adapter calls back into the roleAuthAdapter field to rebind when the state changes.
 */
package com.privirel.merchant.activities.manage.role;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.role.bean.AbstractRoleImp;
import com.privirel.merchant.activities.manage.role.bean.RoleAuthPageResult;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.activities.manage.role.bean.RoleImp;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.manager.FlowLayoutManager;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleEditActivity extends TitleBarBaseActivity {
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_intro)
    EditText editIntro;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    RoleAuthAdapter roleAuthAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_role);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // An absent Id reads as 0, which means a new role is being added.
        final int roleId = getIntent().getIntExtra("Id", 0);
        showLoadingDialog("加载数据中...");
        // Everything else, including the save button, is set up inside this callback, so nothing
        // can be saved until the menu list has loaded.
        RuntHTTPApi.toReApiGet("system/seller/menu/list", new MyStringCallBack<RoleAuthPageResult>(mContext, false, true) {
            @Override
            public void doSuccess(RoleAuthPageResult object) {
                roleAuthAdapter = new RoleAuthAdapter();
                // Sorts the menus in place by their natural order, reversed; when editing,
                // disposalData later sends this same list.
                Collections.sort((List) object.data, Collections.reverseOrder());
                roleAuthAdapter.setData((List) object.data);
                recyclerView.setAdapter(roleAuthAdapter);
                // Defaults for a new role; when editing, the fetched role's key, sort and status
                // overwrite them.
                final Map<String, Object> param = new HashMap<>();
                param.put("roleKey", "temp");
                param.put("roleSort", 0);
                param.put("status", 0);
                titlebar.setRightText("添加");
                if (roleId > 0) {
                    titlebar.setRightText("保存");
                    RuntHTTPApi.toReApiGet("system/seller/role/get/" + roleId, new MyStringCallBack<RoleDetail>(mContext, false, true) {
                        @Override
                        public void doSuccess(RoleDetail object) {
                            // A fresh adapter built from the role's own menus replaces the one
                            // built from the full list above.
                            roleAuthAdapter = new RoleAuthAdapter();
                            param.put("roleId", roleId);
                            param.put("roleKey", object.roleKey);
                            param.put("roleSort", object.roleSort);
                            param.put("status", object.status);
                            editName.setText(object.roleName);
                            editIntro.setText(object.remark);
                            Collections.sort(object.menus, Collections.reverseOrder());
                            roleAuthAdapter.setData((object.menus));
                            recyclerView.setAdapter(roleAuthAdapter);
                        }
                    });
                }
                titlebar.setRightOnClick(new CustomClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // Names that are empty after trimming are rejected, but the untrimmed text
                        // is what gets sent.
                        if (TextUtils.isEmpty(editName.getText().toString().trim())) {
                            showToast("请输入角色名称");
                            return;
                        }
                        showDialog(roleId == 0 ? "添加角色" : "保存数据", "是否" + (roleId == 0 ? "添加已编辑的" : "保存已修改的") + "角色数据？", new ResPonse() {
                            @Override
                            public void doSuccess(Object o) {
                                param.put("roleName", editName.getText().toString());
                                param.put("remark", editIntro.getText().toString());
                                // When editing, the full menu list from the first request is sent,
                                // with its checked flags copied from the on-screen items by
                                // disposalData; when adding, the on-screen items are sent as they
                                // are.
                                param.put("menus", roleId > 0 ? disposalData((List) object.data) : roleAuthAdapter.getData());
                                showLoadingDialog("提交数据中。。。");
                                RuntHTTPApi.toReApiPostJson(roleId > 0 ? "system/seller/role/update" : "system/seller/role/save", new Gson().toJson(param), new MyStringCallBack<BaseApiResult>(mContext, true, true) {
                                    @Override
                                    public void doSuccess(BaseApiResult object) {
                                        showToast("保存成功");
                                        // RESULT_CODE_UPDATED marks an edit and RESULT_CODE_SUCESS
                                        // an add. The name and intro ride on the launching intent,
                                        // which also still carries the position extra the list
                                        // needs to patch its row.
                                        setResult(roleId > 0 ? RESULT_CODE_UPDATED : RESULT_CODE_SUCESS, getIntent().putExtra("name", editName.getText().toString()).putExtra("intro", editIntro.getText().toString()));
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Copies tick state from the adapter's items onto the entries of data with the same menu id. A
     * top-level menu is checked when any of its children is selected (one without children keeps
     * its own tick), and each child takes its matching item's selection. Entries with no match keep their checked value. Returns the same
     * list, changed in place.
     */
    private List<RoleAuthPageResult.RoleAuth> disposalData(List<RoleAuthPageResult.RoleAuth> data) {
        for (RoleAuthPageResult.RoleAuth roleAuth : data) {
            for (AbstractRoleImp imp : (List<AbstractRoleImp>) roleAuthAdapter.getData()) {
                if (roleAuth.menuId == imp.getRoleId()) {
                    roleAuth.checked = getSelect(getGroup(imp)) != -1;
                    // A matched entry must have a non-null children list, or this loop throws.
                    for (RoleAuthPageResult.RoleAuth subRoleAuth : roleAuth.children) {
                        for (AbstractRoleImp imp1 : (List<AbstractRoleImp>) imp.getChildren()) {
                            if (subRoleAuth.menuId == imp1.getRoleId()) {
                                subRoleAuth.checked = imp1.getSelect();
                                break;
                            }
                        }
                    }
                    // Stops at the first adapter item with this menu id, so each entry takes its
                    // state from one item only.
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Adapter for the top-level menus; each row holds a tick box for the whole group and a flowing
     * list of its children.
     */
    class RoleAuthAdapter<T extends AbstractRoleImp> extends BaseAdapter<T, BaseHolder> {
        @Override
        protected void bindView(BaseHolder holder, final T imp, int position) {
            TextView txtTitle = holder.itemView.findViewById(R.id.text);
            final TextView txtCheck = holder.itemView.findViewById(R.id.txt_check);
            LinearLayout linCheck = holder.itemView.findViewById(R.id.lin_check);
            final LinearLayout linCheckBg = holder.itemView.findViewById(R.id.lin_check_bg);
            txtTitle.setText(imp.getName());
            RecyclerView recycler = holder.itemView.findViewById(R.id.recycler);
            recycler.setLayoutManager(new FlowLayoutManager(true));
            final List<RoleImp> group = getGroup(imp);
            final int selectState = getSelect(group);
            // A new child adapter is built on each bind and given the group's state at that
            // moment, so it can tell later when a child click changes that state.
            final RoleSubAdapter adapter = new RoleSubAdapter(selectState);
            adapter.getData().addAll(imp.getChildren());
            recycler.setAdapter(adapter);
            // Keeps the menu's own flag in step with its group: true when any member is selected.
            // For a menu without children the group is the menu itself, so its flag is left as it
            // was.
            imp.setSelect(selectState != -1);
            setAllChoice(linCheckBg, txtCheck, selectState);
            linCheck.setVisibility(View.VISIBLE);
            linCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping selects all unless all are already selected: from some (0) or none
                    // (-1), every member becomes true; from all (1), every member becomes false.
                    boolean b = getSelect(group) != 1;
                    for (RoleImp r :
                            group) {
                        r.setSelect(b);
                    }
                    setAllChoice(linCheckBg, txtCheck, getSelect(group));
                    // Syncs the child adapter's remembered state so its next click compares
                    // against the new value.
                    adapter.allSelect = getSelect(group);
                    imp.setSelect(adapter.allSelect != -1);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Draws the tri-state box: -1 gives a gray border and no mark, 1 gives blue with a tick,
         * and 0 gives blue with a dash; any other value leaves the box unchanged.
         */
        private void setAllChoice(LinearLayout linCheckBg, TextView txtCheck, int selectState) {
            if (selectState == -1) {
                linCheckBg.setBackground(getResources().getDrawable(R.drawable.btn_gray_border));
                txtCheck.setText("");
            } else if (selectState == 1) {
                linCheckBg.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner));
                txtCheck.setText("√");
            } else if (selectState == 0) {
                linCheckBg.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner));
                txtCheck.setText("-");
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_classify_right, viewType));
        }


    }

    /** What a top-level menu's box ticks: its children, or the menu itself when it has none. */
    private List<RoleImp> getGroup(RoleImp imp) {
        return imp.getChildren().isEmpty() ? Collections.<RoleImp>singletonList(imp) : imp.getChildren();
    }

    /*
     * 1 已全选
     * 0 部分选中
     * -1 未选中
     * */
    private int getSelect(List<RoleImp> list) {
        List<RoleImp> temp = list;
        int count = 0;
        for (RoleImp r : temp) {
            if (r.getSelect()) {
                count++;
            }
        }
        // This is checked before the zero case, so an empty list counts as all selected, though
        // getGroup never hands over an empty one. Example: 3 members with 2 selected gives a count
        // of 2, which is neither 3 nor 0, so the result is 0.
        if (count == temp.size()) return 1;
        if (count == 0) return -1;
        return 0;
    }

    /**
     * Adapter for one menu's children, shown as chips that toggle on tap.
     */
    class RoleSubAdapter extends BaseAdapter<RoleImp, BaseHolder> {
        /**
         * The group's tri-state as this adapter last saw it, from bind time or from the last
         * click.
         */
        int allSelect;

        public RoleSubAdapter(int allSelect) {
            this.allSelect = allSelect;
        }

        @Override
        protected void bindView(BaseHolder holder, final RoleImp data, int position) {
            final TextView textView = holder.itemView.findViewById(R.id.text);
            textView.setText(data.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setSelect(!data.getSelect());
                    setSelect(textView, data.getSelect());
                    // Only a change in the group's state rebinds the whole menu list, which
                    // rebuilds this adapter and redraws the parent box. For example, selecting the
                    // last of 3 children moves the state from 0 to 1. Otherwise only this chip's
                    // look changes.
                    if (allSelect != getSelect(mData)) {
                        roleAuthAdapter.notifyDataSetChanged();
                    }
                    allSelect = getSelect(mData);
                }
            });
            // Applied on every bind so a recycled chip shows this child's own state.
            setSelect(textView, data.getSelect());
        }

        /**
         * Selected chips are blue with white text; the others are gray with gray text.
         */
        private void setSelect(TextView textView, boolean b) {
            if (b) {
                textView.setBackground(context.getDrawable(R.drawable.btn_blue_corner));
                textView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                textView.setBackground(context.getDrawable(R.drawable.gray_circle_bg_2));
                textView.setTextColor(context.getResources().getColor(R.color.gray_normal));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_classify_right_sub, viewType));
        }
    }


}
