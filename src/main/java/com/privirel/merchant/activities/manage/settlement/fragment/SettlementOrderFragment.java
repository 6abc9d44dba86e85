/*
 * Shows settlement orders by giving BaseRecyclerFragment a fixed order path and parameter map,
 * then relaying each parsed SettlementOrderResult to resPonse.
 */
package com.privirel.merchant.activities.manage.settlement.fragment;

import com.privirel.merchant.activities.manage.settlement.adapter.SettlementOrderAdater;
import com.privirel.merchant.activities.manage.settlement.bean.SettlementOrderResult;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.HashMap;

public class SettlementOrderFragment extends BaseRecyclerFragment<SettlementOrderAdater, SettlementOrderResult> {

    /**
     * The no-argument constructor Android uses to recreate fragments falls through to the default
     * path with an empty map.
     */
    public SettlementOrderFragment() {
        this(new HashMap<>());
    }

    public SettlementOrderFragment(HashMap map) {
        this("trade/seller/order/listSettlement",map);
    }

    public SettlementOrderFragment(String url, HashMap map) {
        super(url, map);
    }

    @Override
    public void createStringCallback() {
        // Both flags are true here, and doError runs MyStringCallBack's own handling before
        // forwarding to resPonse.
        myStringCallBack=new MyStringCallBack<SettlementOrderResult>(getActivity(),true,true) {
            @Override
            public void doSuccess(SettlementOrderResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(SettlementOrderResult result) {
                super.doError(result);
                resPonse.doError(result);
            }
        };
    }
}
