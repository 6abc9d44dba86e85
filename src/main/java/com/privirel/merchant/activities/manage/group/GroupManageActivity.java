/*
 * Shows a shop's product groups as two linked lists: top-level groups on the left and the selected
 * group's subgroups on the right. getGroups fetches the shop's groups, keeps only the top-level
 * ones and selects the last one. Clicking a left row swaps the right list to that group's
 * children. The edit and delete buttons act on the selected subgroup if one is chosen, otherwise
 * on the selected top-level group. Adding and editing open EditGroupActivity with the whole group
 * list as JSON, and a successful result reloads everything; deletion instead patches the adapters
 * in place.
 */
package com.privirel.merchant.activities.manage.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组管理
 */
public class GroupManageActivity extends TitleBarBaseActivity {
    // Views are bound by GroupManageActivity_ViewBinding
    RecyclerView recyclerLeft;
    RecyclerView recyclerRight;
    LinearLayout linRight;
    TextView txtSubAdd;
    TextView txtEdit;
    TextView txtDel;
    LinearLayout linNull;
    LinearLayout linContent;
    LinearLayout linBtn;
    /**
     * Left list of top-level groups; its selectPos decides which children the right list shows and
     * which parent a new subgroup gets.
     */
    GroupAdapter adapter = new GroupAdapter();
    /**
     * Right list of the selected group's children; selectPos -1 means no subgroup is chosen, so
     * edit and delete fall back to the left selection.
     */
    SubGroupAdapter subAdapter = new SubGroupAdapter();

    AlertDialog loadingDialog;

    /**
     * Most recently loaded top-level groups, also sent as JSON to the edit screen.
     */
    List<ShopGroupResult.ShopGroup> shopGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        recyclerLeft.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerRight.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerLeft.setAdapter(adapter);
        recyclerRight.setAdapter(subAdapter);
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Parent id 0 creates a top-level group, matching the shopCatPid > 0 test in
                // getGroups that marks subgroups.
                addGroup(0);
            }
        });

        txtSubAdd.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The selected top-level group's id becomes the parent of the new subgroup.
                addGroup(adapter.getData().get(adapter.selectPos).shopCatId);
            }
        });

        // Built once here and reused by every reload.
        loadingDialog = new SpotsDialog.Builder().setContext(mContext).build();
        loadingDialog.setMessage("加载数据中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        getGroups();
    }

    /**
     * 获取分组
     */
    private void getGroups() {
        // The guard keeps a reload from showing the dialog a second time while it is already up.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", StoreInfo.getInstance().shopId);
        RuntHTTPApi.toReApiGet("member/seller/cat/list", map, new MyStringCallBack<ShopGroupResult>(mContext, false, false) {
            @Override
            public void doSuccess(ShopGroupResult requestInfo) {
                loadingDialog.dismiss();
                shopGroups = requestInfo.rows;
                // With a null or empty result, no visibility changes, so whatever the layout
                // currently shows stays.
                if (shopGroups != null && shopGroups.size() > 0) {
                    linNull.setVisibility(View.GONE);
                    linContent.setVisibility(View.VISIBLE);
                    // Drops every entry whose shopCatPid is above 0, leaving only top-level
                    // groups; i-- re-checks the slot the next item shifts into. For example [A(0),
                    // B(3), C(3), D(0)] becomes [A, D].
                    for (int i = 0; i < shopGroups.size(); i++) {
                        if (shopGroups.get(i).shopCatPid > 0) {
                            shopGroups.remove(i);
                            i--;
                        }
                    }

                    // Selects the last top-level group and shows its children with none of them
                    // selected.
                    adapter.selectPos = shopGroups.size() - 1;
                    adapter.setData(shopGroups);
                    subAdapter.selectPos = -1;
                    subAdapter.setData(shopGroups.get(shopGroups.size() - 1).children);
                    linRight.setVisibility(View.VISIBLE);
                    linBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doError(ShopGroupResult requestInfo) {
                super.doError(requestInfo);
                loadingDialog.dismiss();
                // A failed load closes the screen instead of leaving it empty.
                finish();
            }
        });
    }

    /**
     * Opens the editor in create mode: it passes a parent id under "pid" instead of an existing
     * group under "data", and uses request code 20018 where editing uses 20017.
     */
    private void addGroup(int id) {
        Intent intent = new Intent(mContext, EditGroupActivity.class);
        intent.putExtra("pid", id);
        intent.putExtra("shopId", StoreInfo.getInstance().shopId);
        intent.putExtra("datas", new Gson().toJson(shopGroups));
        startActivityForResult(intent, 20018);
    }

    public void onClick(View v) {
        restrictClick(v);
        // The target is the selected subgroup when one is chosen, else the selected top-level
        // group.
        ShopGroupResult.ShopGroup group = subAdapter.selectPos > -1 ? subAdapter.getData().get(subAdapter.selectPos) : adapter.getData().get(adapter.selectPos);
        if (v.getId() == R.id.txt_edit) {
            Intent intent = new Intent(mContext, EditGroupActivity.class);
            intent.putExtra("data", group);
            intent.putExtra("shopId", StoreInfo.getInstance().shopId);
            intent.putExtra("datas", new Gson().toJson(shopGroups));
            startActivityForResult(intent, 20017);
        } else if (v.getId() == R.id.txt_del) {
            // Deletion is refused for any group that still has subgroups; those must be deleted
            // first.
            if (group.children != null && group.children.size() > 0) {
                showToast("该分组含有下级分组，不能做此操作");
                return;
            }
            String message = "是否要删除“" + group.shopCatName + "”分组" + (group.children != null && group.children.size() > 0 ? ",以及所有下级分组" : "");
            showDialog("删除分组", message, "删除", "取消", new ResPonse() {
                @Override
                public void doSuccess(Object bean) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("shopCatId", group.shopCatId);
                    // The list is not refetched after deletion; the adapters are updated locally
                    // on success.
                    RuntHTTPApi.toReApi("member/seller/cat/delete", map, new MyStringCallBack<BaseApiResult>((Context) mContext) {
                        @Override
                        public void doSuccess(BaseApiResult requestInfo) {
                            showToast("删除成功");
                            if (subAdapter.selectPos > -1) {
                                // Clearing the selection afterwards returns edit and delete to the
                                // parent group.
                                subAdapter.getData().remove(subAdapter.selectPos);
                                subAdapter.selectPos = -1;
                                subAdapter.notifyDataSetChanged();
                            } else {
                                adapter.getData().remove(adapter.selectPos);
                                // Moves the selection to the previous group: with [A, B, C] and B
                                // deleted, selectPos goes from 1 to 0, selecting A.
                                adapter.selectPos--;
                                adapter.notifyDataSetChanged();

                                // When the last group is gone the empty view shows and the right
                                // pane hides.
                                if (adapter.getData().size() == 0) {
                                    linNull.setVisibility(View.VISIBLE);
                                    linRight.setVisibility(View.GONE);
                                } else {
                                    // the first group was removed, select the new first one
                                    if (adapter.selectPos < 0) {
                                        adapter.selectPos = 0;
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Reloads the right list from the newly selected group, using
                                    // an empty list when it has no children.
                                    List<ShopGroupResult.ShopGroup> children = adapter.getData().get(adapter.selectPos).children;
                                    subAdapter.setData(children == null ? new ArrayList<>() : children);
                                    subAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Renders subgroups with a filled or hollow bullet to mark the single selected row; tapping a
     * row only changes that selection.
     */
    class SubGroupAdapter extends BaseAdapter<ShopGroupResult.ShopGroup, BaseHolder> {
        int selectPos = -1;

        @Override
        protected void bindView(BaseHolder holder, ShopGroupResult.ShopGroup shopGroup, int position) {
            TextView textView = holder.itemView.findViewById(R.id.text);
            textView.setText(shopGroup.shopCatName);
            // The text set above is replaced in both branches by a version with the bullet prefix.
            if (selectPos == position) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setText("●    " + shopGroup.shopCatName);
            } else {
                textView.setBackgroundColor(context.getResources().getColor(R.color.white));
                textView.setTextColor(context.getResources().getColor(R.color.txt_color2));
                textView.setText("○    " + shopGroup.shopCatName);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPos = position;
                    // Rebinding every row is what clears the previous row's highlight.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_sub_group));
        }
    }

    /**
     * Renders top-level groups, marking the selected row with a white background and a visible
     * marker view.
     */
    class GroupAdapter extends BaseAdapter<ShopGroupResult.ShopGroup, BaseHolder> {
        int selectPos = -1;

        @Override
        protected void bindView(BaseHolder holder, ShopGroupResult.ShopGroup shopGroup, int position) {
            TextView textView = holder.itemView.findViewById(R.id.text);
            View view = holder.itemView.findViewById(R.id.view);
            textView.setText(shopGroup.shopCatName);
            if (selectPos == position) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.white));
                view.setVisibility(View.VISIBLE);
            } else {
                textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                view.setVisibility(View.GONE);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPos = position;
                    // Switching groups drops any subgroup selection so actions don't target a
                    // child of the previous group.
                    subAdapter.selectPos = -1;
                    if (shopGroup.children != null && shopGroup.children.size() > 0) {
                        subAdapter.setData(shopGroup.children);
                    } else {
                        // An empty list replaces the previous group's children when this group has
                        // none.
                        subAdapter.setData(new ArrayList<>());
                    }
                    linRight.setVisibility(View.VISIBLE);
                    linBtn.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_group));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on success for both the add and edit request codes, since only resultCode is
        // checked.
        if (resultCode == RESULT_CODE_SUCESS) {
            getGroups();
        }
    }
}
