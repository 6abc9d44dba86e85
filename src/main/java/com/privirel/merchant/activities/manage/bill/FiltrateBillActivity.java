/*
 * Builds the order-list filter screen. initViews sets the endpoint and fills a fresh param map
 * from intent extras and the stored role. search copies each filled field into param and removes
 * each empty one, then hands off to the base search. Results come back through the callback built
 * in createStringCallback. When a launched order screen reports a change, onActivityResult passes
 * that result on to this screen's own caller and swaps the changed order into the loaded list in
 * place. initViews and search share the param map, so values put at start-up stay until search
 * overwrites or removes them.
 */
package com.privirel.merchant.activities.manage.bill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.adapter.HomeBillAdapter;
import com.privirel.merchant.base.BaseFiltrateActivity;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选
 */
public class FiltrateBillActivity extends BaseFiltrateActivity<HomeBillAdapter, BillPageResult> {

    EditText mEditSn;
    EditText mEditNick;
    EditText mEditCler;
    TextView mTxtStatus;
    EditText mEditCommodity;

    /**
     * Chosen through the popup opened by openStatusPopu, whose first argument matches this field's
     * name. search sends its catPath as orderStatus whenever the status text is not empty.
     */
    public ShopGroupResult.ShopGroup selectStatus;

    @Override
    public void initViews() {
        super.initViews();
        url = "trade/seller/order/list";
        // A new map on each initViews, so the filters start from only what the intent and the role
        // supply.
        param = new HashMap<>();
        String memberName = getIntent().getStringExtra("memberName");
        setTitle("订单筛选");
        // When the extra is present, the later setTitle call replaces the default title and the
        // name is preset as a filter. The nickname field shows the same value, so search keeps
        // sending it unless the user clears it.
        if (memberName != null) {
            param.put("memberName", memberName);
            setTitle("下单明细");
        }
        mEditNick.setText(memberName == null ? "" : memberName);

        String clerkName = getIntent().getStringExtra("clerkName");
        // Same pattern for a clerk extra; if both extras are given, both filters apply.
        if (clerkName != null) {
            param.put("clerkName", clerkName);
            setTitle("下单明细");
        }
        mEditCler.setText(clerkName == null ? "" : clerkName);

        String role = getStringUserPrefrence("role");

        // The role is stored as JSON. Any role whose roleName is not 超级店员 is limited to the
        // logged-in user: clerkName is forced to loginName, overriding any clerk extra, and the
        // field is disabled so search keeps sending that name. An empty or missing role leaves the
        // field editable.
        if (!TextUtils.isEmpty(role) && !((new Gson().fromJson(role, RoleDetail.class))).roleName.equals("超级店员")) {
            param.put("clerkName", LoginBean.getLoginBean().loginName);
            mEditCler.setText(LoginBean.getLoginBean().loginName);
            mEditCler.setEnabled(false);
        }

        mTxtStatus.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                openStatusPopu();
            }
        });
    }

    /**
     * The list is rebuilt on every tap, with the ten entries numbered 10 to 19.
     */
    private void openStatusPopu() {
        List<ShopGroupResult.ShopGroup> list = new ArrayList<>();
        list.add(createStatus(10, "CONFIRM", "待付款"));
        list.add(createStatus(11, "CANCELLED", "已取消"));
        list.add(createStatus(12, "RECEIVED", "已接单"));
        list.add(createStatus(13, "TO_PICK", "待取货"));
        list.add(createStatus(14, "SHIPPED", "已发货"));
        list.add(createStatus(15, "WAIT_ROG", "待收货"));
        list.add(createStatus(16, "ROG", "已收货"));
        list.add(createStatus(17, "AFTER_SERVICE", "售后中"));
        list.add(createStatus(18, "REFUNDED", "已退款"));
        list.add(createStatus(19, "REFUNDEDGOODS", "已退货"));
        openPopup("selectStatus", list, "选择订单状态", mTxtStatus, false);
    }


    @Override
    public int getContentId() {
        return R.layout.activity_filtrate_bill;
    }

    @Override
    public void search(View view) {
        // Each filter below is put when its field has text and removed otherwise, so a value from
        // an earlier search or from initViews does not linger after the user clears the field.
        if (mEditSn.getText().length() > 0) {// 订单编号
            param.put("sn", mEditSn.getText().toString());
        } else {
            param.remove("sn");
        }
        if (mEditNick.getText().length() > 0) {// 会员昵称
            param.put("memberName", mEditNick.getText().toString());
        } else {
            param.remove("memberName");
        }
        if (mEditCler.getText().length() > 0) {// 店员名称
            param.put("clerkName", mEditCler.getText().toString());
        } else {
            param.remove("clerkName");
        }
        if (mTxtStatus.getText().length() > 0) {// 订单状态
            param.put("orderStatus", selectStatus.catPath);
        } else {
            param.remove("orderStatus");
        }
        if (mEditCommodity.getText().length() > 0) {// 商品名称
            param.put("name", mEditCommodity.getText().toString());
        } else {
            param.remove("name");
        }

        // Dates are widened to whole days: picking the same day for start and end covers it from
        // 00:00:00 through 23:59:59.
        if (mTxtStartDate.getText().length() > 0) {// 开始时间
            param.put("startDateTime", mTxtStartDate.getText() + " 00:00:00");
        } else {
            param.remove("startDateTime");
        }
        if (mTxtEndDate.getText().length() > 0) {// 结束时间
            param.put("endDateTime", mTxtEndDate.getText() + " 23:59:59");


        } else {
            param.remove("endDateTime");
        }
        super.search(view);
    }

    @Override
    public void createStringCallback() {
        // doError runs the parent handling first, then forwards to resPonse, the same receiver
        // doSuccess uses.
        myStringCallBack = new MyStringCallBack<BillPageResult>(mContext, true, true) {
            @Override
            public void doSuccess(BillPageResult response) {
                resPonse.doSuccess(response);
            }

            @Override
            public void doError(BillPageResult response) {
                super.doError(response);
                resPonse.doError(response);
            }


        };


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success or updated result from the order screen counts. It is passed on through
        // setResult so this screen's own caller sees the same code and data.
        if (requestCode == REQUEST_CODE_ORDER && (resultCode == RESULT_CODE_SUCESS || resultCode == RESULT_CODE_UPDATED)) {
            setResult(resultCode, data);
            // The replacement order comes in the result's "data"; 4042 (shipped) carries none.
            if (data == null) return;
            BillPageResult.BillData billData = (BillPageResult.BillData) data.getSerializableExtra("data");
            // The matching row is replaced at the same index, so the list keeps its order. The
            // loop stops at the first match, and an order that is not in the loaded list leaves
            // the list unchanged.
            List<BillPageResult.BillData> billDatas = ((HomeBillAdapter) recyclerView.getAdapter()).getData();
            for (int i = 0; i < billDatas.size(); i++) {
                if (billDatas.get(i).orderId == billData.orderId) {
                    billDatas.remove(i);
                    billDatas.add(i, billData);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
