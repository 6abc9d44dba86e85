/*
 * Lists the seller's orders through BaseRecyclerFragment, by default from trade/seller/order/list.
 * The results go to the base class's resPonse handler, and callers can replace a single loaded
 * order in place with updateData.
 */
package com.privirel.merchant.activities.home;

import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.adapter.HomeBillAdapter;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.HashMap;

public class SubBillFragment extends BaseRecyclerFragment<HomeBillAdapter, BillPageResult> {
    public SubBillFragment() {
        // The default path and an empty parameter map are filled in through the constructor chain.
        this(new HashMap());
    }

    public SubBillFragment(HashMap params) {
        this("trade/seller/order/list", params);
    }

    public SubBillFragment(String url, HashMap params) {
        super(url, params);
    }

    @Override
    public void createStringCallback() {
        // doError runs the base class's error handling before passing the result to resPonse;
        // doSuccess passes it on directly.
        myStringCallBack = new MyStringCallBack<BillPageResult>(activity, true, true) {
            @Override
            public void doSuccess(BillPageResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(BillPageResult result) {
                super.doError(result);
                resPonse.doError(result);
            }
        };
    }

    /**
     * Replaces the first loaded row whose sn equals billData.sn, at the same index, and redraws.
     * For example, with rows of sn A, B and C and billData.sn B, index 1 is swapped. If no row
     * matches, nothing changes, and billData.sn must not be null.
     */
    public void updateData(BillPageResult.BillData billData) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (billData.sn.equals(adapter.getData().get(i).sn)) {
                adapter.getData().remove(i);
                adapter.getData().add(i, billData);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
