/*
 * Lists the seller's refund orders from the trade/seller/refund/list path through
 * BaseRecyclerFragment, passing results to the base class's resPonse handler. It reloads whenever
 * a RefreshOrderEvent is posted on EventBus, from registration in onCreateView until onDestroy.
 */
package com.privirel.merchant.activities.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privirel.merchant.activities.manage.bill.bean.ProtectOrderResult;
import com.privirel.merchant.activities.manage.bill.bean.RefreshOrderEvent;
import com.privirel.merchant.adapter.ProtectBillAdapter;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtectBillFragment extends BaseRecyclerFragment<ProtectBillAdapter, ProtectOrderResult> {
    public ProtectBillFragment() {
        // The no-argument constructor uses an empty parameter map.
        this(new HashMap());
    }

    public ProtectBillFragment(HashMap map) {
        super("trade/seller/refund/list", map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated; the check
        // keeps EventBus from being asked to register this subscriber twice, which it rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void createStringCallback() {
        // doError runs the base class's error handling first and then hands the result to
        // resPonse; doSuccess hands it on directly.
        myStringCallBack = new MyStringCallBack<ProtectOrderResult>(activity, false, true) {
            @Override
            public void doSuccess(ProtectOrderResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(ProtectOrderResult result) {
                super.doError(result);
                resPonse.doError(result);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshOrderEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
