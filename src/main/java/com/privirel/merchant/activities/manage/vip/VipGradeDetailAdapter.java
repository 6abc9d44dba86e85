/*
 * Binds one row per invitation code of a member grade: code, zero-padded serial, generation and
 * use times, a status coloured by whether it is used, and user and member names when present. The
 * download button opens the QR code screen while no member is bound and the member's order bills
 * once one is. Change offers the grades decoded from the host's "vipgrades" extra and posts the
 * choice, and unbind posts after a confirmation. After either succeeds the row leaves mData, the
 * host gets RESULT_CODE_UPDATED and refreshOtherData(), and the list redraws, so the host must be
 * a VipGradeDetailActivity.
 */
package com.privirel.merchant.activities.manage.vip;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.FiltrateBillActivity;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeDetail;
import com.privirel.merchant.activities.manage.vip.bean.VipGradeResult;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.dialog.SelectTextPopu;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are looked up on each bind and every click listener is set anew, so a recycled row always
 * acts on the data and position of its latest bind.
 */
public class VipGradeDetailAdapter extends BaseAdapter<VipGradeDetail, BaseHolder> {
    @Override
    protected void bindView(BaseHolder holder, VipGradeDetail data, int position) {
        TextView txtSerial = holder.itemView.findViewById(R.id.txt_serial);
        TextView txtCode = holder.itemView.findViewById(R.id.txt_code);
        TextView txtDownload = holder.itemView.findViewById(R.id.txt_download);
        TextView txtCTime = holder.itemView.findViewById(R.id.txt_c_time);
        TextView txtStatus = holder.itemView.findViewById(R.id.txt_status);
        TextView txtBindTime = holder.itemView.findViewById(R.id.txt_bind_time);
        TextView txtUser = holder.itemView.findViewById(R.id.txt_user);
        TextView txtMemberName = holder.itemView.findViewById(R.id.txt_member_name);
        txtCode.setText(data.code);
        // An empty or null userName hides the user line instead of showing the label with no name.
        if (TextUtils.isEmpty(data.userName))
            txtUser.setVisibility(View.GONE);
        else {
            txtUser.setVisibility(View.VISIBLE);
            txtUser.setText("访货员：" + data.userName);
        }
        // Pads with a zero only for the first nine rows: position 0 shows 序号01, position 8 shows
        // 序号09, and position 9 shows 序号10.
        txtSerial.setText("序号" + (position > 8 ? "" : "0") + (position + 1));
        if (TextUtils.isEmpty(data.generateTime))
            txtCTime.setText("--");
        else
            txtCTime.setText(data.generateTime.replace(" ", "\n"));
        txtStatus.setText(data.state);
        // Only the exact used-state text gets the theme colour; any other state, null included, is
        // shown in red.
        if ("已使用".equals(data.state)) {
            txtStatus.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            txtStatus.setTextColor(context.getResources().getColor(R.color.theme_red));
        }
        if (TextUtils.isEmpty(data.useTime))
            txtBindTime.setText("--");
        else
            txtBindTime.setText(data.useTime.replace(" ", "\n"));
        holder.itemView.findViewById(R.id.txt_download).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Uses the same empty-memberName test as the label setup at the end of bindView,
                // so what a click opens always matches the button text.
                if (TextUtils.isEmpty(data.memberName)) {
                    Intent intent = new Intent(context, QrCodeActivity.class);
                    intent.putExtra("image", data.qrcode).putExtra("code", data.code)
                            .putExtra("shopName", StoreInfo.getInstance().shopName).putExtra("memberGradeName", data.memberGradeName);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(context, FiltrateBillActivity.class).putExtra("memberName", data.memberName));
                }
            }
        });
        holder.itemView.findViewById(R.id.txt_change).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Decodes the grade list that VipManageActivity serialized with Gson into this
                // activity's intent, turning each grade into a popup entry with its id, seller and
                // name.
                List<VipGradeResult.VipGrade> vips = new Gson().fromJson(activity.getIntent().getStringExtra("vipgrades"), new TypeToken<List<VipGradeResult.VipGrade>>() {
                }.getType());
                // Stays an empty ShopGroup if no grade matches the row's current grade, and the
                // popup then receives that empty group as its current selection.
                ShopGroupResult.ShopGroup group = new ShopGroupResult.ShopGroup();
                List<ShopGroupResult.ShopGroup> groupList = new ArrayList<>();
                for (VipGradeResult.VipGrade vip : vips) {
                    ShopGroupResult.ShopGroup shopGroup = new ShopGroupResult.ShopGroup();
                    shopGroup.shopCatId = vip.id;
                    shopGroup.shopId = vip.sellerId;
                    shopGroup.shopCatName = vip.gradeName;
                    if (vip.id == data.memberGradeId)
                        group = shopGroup;
                    groupList.add(shopGroup);

                }
                SelectTextPopu.createPopu(context, new ResPonse() {
                    @Override
                    public void doSuccess(Object o) {
                        if (o != null) {
                            ShopGroupResult.ShopGroup group = (ShopGroupResult.ShopGroup) o;
                            // Picking the grade the code already has sends no request.
                            if (group.shopCatId != data.memberGradeId) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("id", data.id);
                                params.put("memberGradeId", group.shopCatId);
                                params.put("memberGradeName", group.shopCatName);
                                RuntHTTPApi.toReApi("goods/seller/MemberGradeRelationship/updateMemberGradeRelationship", params, new MyStringCallBack<BaseApiResult>(activity) {
                                    @Override
                                    public void doSuccess(BaseApiResult result) {
                                        activity.showToast("修改成功");
                                        // The code now belongs to another grade, so it leaves this
                                        // list; notifyDataSetChanged rebinds every row, which also
                                        // renumbers the serials.
                                        mData.remove(position);
                                        // VipManageActivity reloads its grades and counts when the
                                        // detail screen it started with request 20017 returns this
                                        // result.
                                        activity.setResult(BaseActivity.RESULT_CODE_UPDATED);
                                        ((VipGradeDetailActivity) activity).refreshOtherData();
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }, v, groupList, group, "修改会员等级", true);
            }
        });
        holder.itemView.findViewById(R.id.txt_unbind).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Only the confirm path of the dialog sends the unbind request.
                activity.showDialog("解除绑定", "是否解除该会员的绑定关系？", new ResPonse() {
                    @Override
                    public void doSuccess(Object o) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", data.id);
                        RuntHTTPApi.toReApi("goods/seller/MemberGradeRelationship/unbundling", params, new MyStringCallBack<BaseApiResult>(activity) {
                            @Override
                            public void doSuccess(BaseApiResult result) {
                                activity.showToast("解除成功");
                                // Unbinding drops the row the same way and sets the same
                                // activity result.
                                mData.remove(position);
                                activity.setResult(BaseActivity.RESULT_CODE_UPDATED);
                                ((VipGradeDetailActivity) activity).refreshOtherData();
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

            }
        });
        LinearLayout linMember = holder.itemView.findViewById(R.id.lin_member);

        // No bound member: the member block is hidden and the button offers the invitation code
        // download; otherwise the name shows and the button opens the member's order details.
        if (TextUtils.isEmpty(data.memberName)) {
            linMember.setVisibility(View.GONE);
            txtMemberName.setText(data.memberName);
            txtDownload.setText("下载邀请码");
        } else {
            linMember.setVisibility(View.VISIBLE);
            txtMemberName.setText(data.memberName);
            txtDownload.setText("下单明细");
        }
        setBottomMargin(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row inflates item_normal_vip_code.
        return new BaseHolder(getRootView(viewGroup, R.layout.item_normal_vip_code, i));
    }
}
