/*
 * Lists the shop's member grades. Pull-to-refresh fetches them by sellerId and replaces the
 * adapter's rows. Each row shows total, used and unused code counts and, when the store allows
 * cash on delivery, a per-grade switch. A row can open the grade's detail screen, delete the
 * grade, or create a new invitation code and show its QR code. The add button opens
 * VipGradeAddActivity with request 20018, and a success from it or an update from the detail
 * screen (request 20017) triggers a reload. While a refresh is running, touches on the list are
 * blocked.
 */
package com.privirel.merchant.activities.manage.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeDetail;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeDetailResult;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员等级管理
 */
public class VipManageActivity extends TitleBarBaseActivity {
    VipAdapter adapter;
    /**
     * True from the start of a refresh until its response or error arrives; the list's touch
     * listener returns it, so touches are swallowed while loading.
     */
    boolean isRefresh = false;
    @BindView(R.id.refreshlayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        setTitle("会员等级管理");
        titlebar.setRightImg(getResources().getDrawable(R.mipmap.icon_add_press));
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(mContext, VipGradeAddActivity.class);
                intent.putExtra("sellerId", StoreInfo.getInstance().shopId);
                // Request code 20018 is matched in onActivityResult to reload after a grade is
                // added.
                startActivityForResult(intent, 20018);
            }
        });
        refreshLayout.setEnableRefresh(true);
        // The whole grade list comes in one response, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                Map<String, Object> params = new HashMap<>();
                params.put("sellerId", StoreInfo.getInstance().shopId);
                RuntHTTPApi.toReApi("goods/seller/memberGrade/selectEsMemberGrade", params, new MyStringCallBack<VipGradeResult>(mContext, true, true) {
                    @Override
                    public void doSuccess(VipGradeResult result) {
                        refreshlayout.finishRefresh();
                        isRefresh = false;
                        // Replaces the adapter's rows with the fetched grades; each grade carries
                        // its own list of codes, from which the row counts are computed.
                        adapter.setData(result.data);
                    }

                    @Override
                    public void doError(VipGradeResult result) {
                        super.doError(result);
                        // Clears the touch block on failure too, or the list would stay unusable.
                        isRefresh = false;
                        refreshlayout.finishRefresh();
                    }
                });

            }


        });
        // The adapter is created before autoRefresh so that it exists when the refresh response
        // calls adapter.setData.
        adapter = new VipAdapter();
        refreshLayout.autoRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so scrolling and row taps do nothing during a
                // refresh.
                return isRefresh;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this reloads either after the add screen (20018) reports
        // success or after a detail screen (20017) reports that its codes changed.
        if ((resultCode == RESULT_CODE_SUCESS && requestCode == 20018) || resultCode == RESULT_CODE_UPDATED && requestCode == 20017) {
            refreshLayout.autoRefresh();
        }
    }

    class VipAdapter extends BaseAdapter<VipGradeResult.VipGrade, BaseHolder> {
        @Override
        protected void bindView(BaseHolder holder, VipGradeResult.VipGrade data, int position) {
            TextView txtName = holder.itemView.findViewById(R.id.txt_name);
            TextView txtCreate = holder.itemView.findViewById(R.id.txt_create);
            TextView txtDel = holder.itemView.findViewById(R.id.txt_del);
            txtName.setText(data.gradeName);
            SwitchMaterial switchExpress = holder.itemView.findViewById(R.id.switch_express);
            // When the store itself has isCod 0, the per-grade switch is hidden and no listener is
            // set.
            if (StoreInfo.getInstance().isCod == 0)
                switchExpress.setVisibility(View.GONE);
            else {
                switchExpress.setVisibility(View.VISIBLE);
                // Detaching the listener first keeps setChecked on a recycled row from firing
                // onCheckedChanged and sending a request for a change the user never made.
                switchExpress.setOnCheckedChangeListener(null);
                switchExpress.setChecked(data.isCod == 1);
                switchExpress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            showDialog("提示", "开启后该等级会员首付只需" + StoreInfo.getInstance().payRatio * 100.0 + "%，其余货款将到货后付清。", new ResPonse() {
                                @Override
                                public void doSuccess(Object o) {
                                    submit(isChecked);
                                }

                                @Override
                                public void doError(Object o) {
                                    resetCheck();
                                }
                            });
                        else
                            submit(isChecked);
                    }

                    // Sends isCod as 1 or 0. On success the row keeps the saved state, so a redraw
                    // shows it too.
                    private void submit(boolean b) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", data.id);
                        params.put("isCod", b ? 1 : 0);
                        RuntHTTPApi.toReApi("goods/seller/memberGrade/updateEsMemberGrade2", params, new MyStringCallBack<BaseApiResult>(mContext) {
                            @Override
                            public void doSuccess(BaseApiResult result) {
                                data.isCod = b ? 1 : 0;
                            }

                            @Override
                            public void doError(BaseApiResult result) {
                                super.doError(result);
                                // A failed save flips the switch back to what it showed before the
                                // change.
                                resetCheck();
                            }
                        });
                    }

                    // Toggles the switch with the listener detached, so the flip does not count as
                    // a user change and submit again, then reattaches this same listener. It flips
                    // rather than setting a value, so it relies on the switch still showing the
                    // rejected state.
                    private void resetCheck() {
                        switchExpress.setOnCheckedChangeListener(null);
                        switchExpress.setChecked(!switchExpress.isChecked());
                        switchExpress.setOnCheckedChangeListener(this);
                    }
                });
            }
            holder.itemView.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    Intent intent = new Intent(mContext, VipGradeDetailActivity.class);
                    // Passes the seller, grade id and grade name, plus every grade as JSON under
                    // vipgrades, which the detail screen's adapter decodes for its grade-change
                    // choices.
                    intent.putExtra("sellerId", data.sellerId).putExtra("memberGradeId", data.id).putExtra("title", data.gradeName);
                    intent.putExtra("vipgrades", new Gson().toJson(mData));
                    startActivityForResult(intent, 20017);
                }
            });
            txtDel.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Only confirming the dialog sends the delete, a GET that carries the grade id
                    // under the key Id; on success the row is dropped and the list redrawn.
                    showDialog("删除该等级", "是否删除“" + data.gradeName + "”等级？", "删除", "取消", new ResPonse() {
                        @Override
                        public void doSuccess(Object o) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("Id", data.id);
                            showLoadingDialog("提交申请中...");
                            RuntHTTPApi.toReApiGet("goods/seller/memberGrade/deleteEsMemberGradeById", params, new MyStringCallBack<BaseApiResult>(mContext) {
                                @Override
                                public void doSuccess(BaseApiResult result) {
                                    showToast("删除成功");
                                    mData.remove(position);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            });
            txtCreate.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("sellerId", data.sellerId);
                    params.put("memberGradeId", data.id);
                    params.put("memberGradeName", data.gradeName);
                    showLoadingDialog("提交申请中...");
                    // Creates one new invitation code for this grade. The returned code is
                    // appended to the grade's list so the counts update on redraw, and then its QR
                    // code screen opens with the same extras the detail list's download button
                    // uses.
                    RuntHTTPApi.toReApi("goods/seller/MemberGradeRelationship/insertMemberGradeRelationship", params, new MyStringCallBack<VipGradeDetailResult>(mContext) {
                        @Override
                        public void doSuccess(VipGradeDetailResult result) {
                            data.list.add(result.data);
                            notifyDataSetChanged();
                            Intent intent = new Intent(context, QrCodeActivity.class);
                            intent.putExtra("image", result.data.qrcode).putExtra("code", result.data.code)
                                    .putExtra("shopName", StoreInfo.getInstance().shopName).putExtra("memberGradeName", result.data.memberGradeName);
                            activity.startActivity(intent);
                        }
                    });
                }
            });
            initCount(data, holder);
            setBottomMargin(holder, position);
        }

        /**
         * Counts the grade's codes: total is the list size, used is the entries whose state is the
         * used-state text, and unused is the difference. Five codes with two used show 5, 2 and 3;
         * a null grade or list shows 0 everywhere, and a null state counts as unused.
         */
        private void initCount(VipGradeResult.VipGrade data, BaseHolder holder) {
            TextView txtAll = holder.itemView.findViewById(R.id.txt_all);
            TextView txtUsed = holder.itemView.findViewById(R.id.txt_used);
            TextView txtUnuse = holder.itemView.findViewById(R.id.txt_unuse);
            txtAll.setText((data != null && data.list != null ? data.list.size() : 0) + "");
            int used = 0;
            if (data != null && data.list != null) {
                for (VipGradeDetail detail : data.list) {
                    if (detail.state != null&&detail.state.equals("已使用"))
                        used++;
                }
            }
            txtUnuse.setText((data != null && data.list != null ? data.list.size() - used : 0) + "");
            txtUsed.setText(used + "");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each grade row inflates item_vip_manage.
            return new BaseHolder(getRootView(viewGroup, R.layout.item_vip_manage, i));
        }
    }
}
