/*
 * Shows refund orders by handing a fixed refund path and a parameter map to BaseRecyclerFragment,
 * then relaying each parsed RefundOrderResult from the network callback to resPonse.
 */
package com.privirel.merchant.activities.manage.settlement.fragment;

import com.privirel.merchant.activities.manage.settlement.adapter.RefundOrderAdapter;
import com.privirel.merchant.activities.manage.settlement.bean.RefundOrderResult;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.HashMap;

/**
 * 退款订单列表界面
 */
public class RefundOrderFragment extends BaseRecyclerFragment<RefundOrderAdapter, RefundOrderResult> {

    /**
     * Android recreates fragments through a public no-argument constructor. This one passes the
     * refund list path with empty parameters.
     */
    public RefundOrderFragment() {
        this(new HashMap<>());
    }

    /**
     * Fixes the path to trade/seller/refund/listSettlement and passes the map to the base class
     * unchanged.
     */
    public RefundOrderFragment(HashMap map) {
        this("trade/seller/refund/listSettlement",map);
    }

    public RefundOrderFragment(String url, HashMap map) {
        super(url, map);
    }
    @Override
    public void createStringCallback() {
        // Passes false as the first flag, where SettlementOrderFragment passes true; doError only
        // forwards to resPonse and does not call super.doError, unlike that fragment.
        myStringCallBack=new MyStringCallBack<RefundOrderResult>(getActivity(),false,true) {
            @Override
            public void doSuccess(RefundOrderResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(RefundOrderResult result) {
                resPonse.doError(result);
            }
        };
    }
}
