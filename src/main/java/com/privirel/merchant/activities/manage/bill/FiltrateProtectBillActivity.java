/*
 * Builds the rights-protection order filter screen over the refund-list endpoint. onClick opens
 * three pickers, and each popup key matches a public field that search later reads. search turns
 * the two text fields, those three choices and the date range into request parameters, putting
 * filled ones and removing empty ones, and then calls the base search. Results reach resPonse
 * through the callback from createStringCallback.
 */
package com.privirel.merchant.activities.manage.bill;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.bean.ProtectOrderResult;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.adapter.ProtectBillAdapter;
import com.privirel.merchant.base.BaseFiltrateActivity;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 维权
 */
public class FiltrateProtectBillActivity extends BaseFiltrateActivity<ProtectBillAdapter, ProtectOrderResult> {

    EditText mEditSn;
    EditText mEditRefund;
    TextView mTxtStatus;
    TextView mTxtAfter;
    TextView mTxtRefundType;

    /**
     * Chosen entries from the three pickers. search reads only their catPath, and only when the
     * matching text view shows something.
     */
    public ShopGroupResult.ShopGroup orderStatus;
    public ShopGroupResult.ShopGroup refundType;
    public ShopGroupResult.ShopGroup afterStatus;

    @Override
    public int getContentId() {
        return R.layout.activity_filtrate_protect_bill;
    }

    @Override
    public void initViews() {
        super.initViews();
        url = "trade/seller/refund/list";
        param = new HashMap<>();
        setTitle("维权订单");
    }


    @Override
    public void search(View view) {
        // Text fields are trimmed, so input made only of spaces counts as empty and removes the
        // parameter. The refund field is sent as sn and the order field as orderSn.
        if (mEditRefund.getText().toString().trim().length() > 0) {
            param.put("sn", mEditRefund.getText().toString().trim());
        } else {
            param.remove("sn");
        }
        if (mEditSn.getText().toString().trim().length() > 0) {
            param.put("orderSn", mEditSn.getText().toString().trim());
        } else {
            param.remove("orderSn");
        }
        // The after-sale picker's choice is sent as refundType, while the refund-type picker's
        // choice is sent as refuseType below. Field and parameter names cross here, so keep this
        // mapping when editing.
        if (mTxtAfter.getText().length() > 0) {
            param.put("refundType", afterStatus.catPath);
        } else {
            param.remove("refundType");
        }
        if (mTxtStatus.getText().length() > 0) {
            param.put("refundStatus", orderStatus.catPath);
        } else {
            param.remove("refundStatus");
        }
        if (mTxtRefundType.getText().length() > 0) {
            param.put("refuseType", refundType.catPath);
        } else {
            param.remove("refuseType");
        }

        // Whole-day bounds: the start date gets 00:00:00 appended and the end date 23:59:59.
        if (mTxtStartDate.getText().length() > 0) {
            param.put("startDateTime", mTxtStartDate.getText() + " 00:00:00");
        } else {
            param.remove("startDateTime");
        }
        if (mTxtEndDate.getText().length() > 0) {
            param.put("endDateTime", mTxtEndDate.getText() + " 23:59:59");
        } else {
            param.remove("endDateTime");
        }
        super.search(view);
    }

    @Override
    public void createStringCallback() {
        // Built with only the context, unlike the order filter screen's callback. Errors run the
        // parent handling before reaching resPonse.
        myStringCallBack = new MyStringCallBack<ProtectOrderResult>(mContext) {
            @Override
            public void doSuccess(ProtectOrderResult response) {
                resPonse.doSuccess(response);
            }

            @Override
            public void doError(ProtectOrderResult response) {
                super.doError(response);
                resPonse.doError(response);
            }
        };
    }

    /**
     * Called by the binding's debounced listeners on the three picker views; any other id falls
     * through with no action.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_status:
                openOrderStatus();
                break;
            case R.id.txt_after:
                openOrderAfter();
                break;
            case R.id.txt_refund_type:
                openRefundType();
                break;
        }
    }

    /**
     * Each opener builds a fresh list numbered from 10, and its popup key matches the field that
     * search reads.
     */
    public void openOrderStatus() {
        List<ShopGroupResult.ShopGroup> list = new ArrayList<>();
        list.add(createStatus(10, "apply", "申请中"));
        list.add(createStatus(11, "cancel", "申请取消"));
        list.add(createStatus(12, "refuse", "审核拒绝"));
        list.add(createStatus(13, "WAIT_FOR_MANUAL", "待人工处理"));
        list.add(createStatus(14, "wait_for_send", "待买家发货"));
        list.add(createStatus(15, "wait_for_receive", "待商家收货"));
        list.add(createStatus(16, "EXCHANGE_RECEIVE", "买家已收货"));
        list.add(createStatus(17, "EXCHANGE_SEND", "商家已发货"));
        list.add(createStatus(18, "completed", "完成"));
        openPopup("orderStatus", list, "选择订单状态", mTxtStatus, false);
    }

    public void openOrderAfter() {
        List<ShopGroupResult.ShopGroup> list = new ArrayList<>();
        list.add(createStatus(10, "CANCEL_ORDER", "取消订单"));
        list.add(createStatus(11, "AFTER_SALE", "申请售后"));
        openPopup("afterStatus", list, "售后类型", mTxtAfter, false);
    }

    public void openRefundType() {
        List<ShopGroupResult.ShopGroup> list = new ArrayList<>();
        list.add(createStatus(10, "RETURN_MONEY", "仅退款"));
        list.add(createStatus(11, "RETURN_MONEY_GOODS", "退货退款"));
        list.add(createStatus(12, "EXCHANGE_GOODS", "换货"));
        openPopup("refundType", list, "退/换货款类型", mTxtRefundType, false);
    }
}
