/*
 * Lists settlements for the logged-in shop page by page from trade/admin/bill/listSettlement.
 * Filters for state, date range and settlement number are copied into the shared param map by
 * search before the base class reloads. The title-bar action asks the server to create a
 * settlement and then refreshes the list from the top. Responses go through one callback that
 * hands them to the base response handler, and a RESULT_CODE_UPDATED result for request 20017
 * marks the returned row as reconciled without a reload.
 */
package com.privirel.merchant.activities.manage.settlement;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.activities.manage.settlement.adapter.SettlementAdapter;
import com.privirel.merchant.activities.manage.settlement.bean.SettlmentResult;
import com.privirel.merchant.base.BaseFiltrateActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.LoginBean;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettlementListActivity extends BaseFiltrateActivity<SettlementAdapter, SettlmentResult> {

    /**
     * The status chosen in the popup. search reads its catPath as the settlementState filter
     * whenever mTxtStatus has text, so it must be set before any status text appears.
     */
    public ShopGroupResult.ShopGroup selectStatus;

    @Override
    public void initViews() {
        // url and param are set before super.initViews() runs; loadData reads both.
        url = "trade/admin/bill/listSettlement";
        param = new HashMap<>();
        param.put("shopId", LoginBean.getLoginBean().shopId);
        mTxtStatus.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                openStatusPopu();
            }
        });
        super.initViews();
        titlebar.setRightText("发起结算");
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showLoadingDialog("请求中。。。");
                // The shop id is passed as billId in the query string.
                RuntHTTPApi.toReApiGet("trade/admin/bill/get/Settlement?billId=" + LoginBean.getLoginBean().shopId, new MyStringCallBack<BaseApiResult>(mContext, true, true) {
                    @Override
                    public void doSuccess(BaseApiResult result) {
                        // Both views are scrolled to the top before autoRefresh, so the reload
                        // starts with the list at its top.
                        refreshLayout.scrollTo(0, 0);
                        recyclerView.scrollTo(0, 0);
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });
    }

    /*    0:已出账 1:已对账 -1:已结算*/
    private void openStatusPopu() {
        List<ShopGroupResult.ShopGroup> groups = new ArrayList<>();
        groups.add(createStatus(10, "0", "已出账"));
        groups.add(createStatus(11, "1", "已对账"));
        groups.add(createStatus(12, "-1", "已结算"));
        openPopup("selectStatus", groups, "选择结算状态", mTxtStatus, false);
    }

    @Override
    public void search(View view) {
        // Each filter is put when its field has text and removed otherwise, so a cleared field
        // does not keep the value from an earlier search.
        if (mTxtStatus.getText().length() > 0) {
            param.put("settlementState", selectStatus.catPath);
        } else {
            param.remove("settlementState");
        }
        if (mTxtStartDate.getText().length() > 0) {
            // The time parts widen the range to whole days: a start of D becomes "D 00:00:00" and
            // an end of D becomes "D 23:59:59".
            param.put("beginTime", mTxtStartDate.getText().toString() + " 00:00:00");
        } else {
            param.remove("beginTime");
        }
        if (mTxtEndDate.getText().length() > 0) {
            param.put("endTime", mTxtEndDate.getText().toString() + " 23:59:59");
        } else {
            param.remove("endTime");
        }

        // The emptiness test trims the text, but the value sent keeps any surrounding spaces.
        if (editCode.getText().toString().trim().length() > 0) {
            param.put("settlementSn", editCode.getText().toString());
        } else {
            param.remove("settlementSn");
        }
        super.search(view);
    }

    @Override
    public void createStringCallback() {
        myStringCallBack = new MyStringCallBack<SettlmentResult>(mContext, true, true) {
            @Override
            public void doSuccess(SettlmentResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(SettlmentResult result) {
                // The base error handling runs before the error is passed on.
                super.doError(result);
                resPonse.doError(result);
            }
        };
    }

    @Override
    protected void loadData() {
        isRefresh = true;
        // page is sent as pageNum, with a fixed page size of 10.
        param.put("pageNum", page + "");
        param.put("pageSize", "10");
        RuntHTTPApi.toReApi(url, param, myStringCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==20017&&resultCode==RESULT_CODE_UPDATED){
            ((SettlmentResult.Settlment)((SettlementAdapter)adapter).getData().get(data.getIntExtra("index",0))).settlementState=1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_settlement_manage;
    }

    TextView mTxtStatus;
    EditText editCode;
}
