/*
 * Shows the orders and refunds behind one settlement in two tabs. initFragments reads the
 * settlement from the "data" extra, builds one query map per tab with the shop id as seller_id
 * plus that tab's id list, and creates the fragments in the same order as getTabTitle's titles.
 */
package com.privirel.merchant.activities.manage.settlement;

import com.privirel.merchant.activities.manage.settlement.bean.SettlmentResult;
import com.privirel.merchant.activities.manage.settlement.fragment.RefundOrderFragment;
import com.privirel.merchant.activities.manage.settlement.fragment.SettlementOrderFragment;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.base.BaseTabPagerActivity;

import java.util.HashMap;

public class SettlementOrderListActivity extends BaseTabPagerActivity <BaseRecyclerFragment>{
    @Override
    protected void initViews() {
        setTitle("结算订单列表");
    }

    @Override
    protected BaseRecyclerFragment[] initFragments() {
        // The "data" extra must be present; it arrives with the intent that
        // SettlementDetailActivity passes on.
        SettlmentResult.Settlment serializableExtra = (SettlmentResult.Settlment) getIntent().getSerializableExtra("data");
        BaseRecyclerFragment[] baseRecyclerFragments = new BaseRecyclerFragment[2];
        // strip a trailing comma and wrap the id list in parentheses
        HashMap map = new HashMap<>();
        map.put("seller_id", serializableExtra.shopId);
        // Only a list that ends in a comma is rewritten: "12,15," becomes "(12,15)", while "12,15"
        // or null is passed on as is.
        map.put("orderIds", serializableExtra.orderIds!=null&&serializableExtra.orderIds.endsWith(",") ? "(" + serializableExtra.orderIds.substring(0, serializableExtra.orderIds.length() - 1) + ")" : serializableExtra.orderIds);
        baseRecyclerFragments[0] = new SettlementOrderFragment(map);
        HashMap mapRefund = new HashMap<>();
        mapRefund.put("seller_id", serializableExtra.shopId);
        // Refund ids follow the same rule under the key ids.
        mapRefund.put("ids", serializableExtra.refundIds!=null&&serializableExtra.refundIds.endsWith(",") ? "(" + serializableExtra.refundIds.substring(0, serializableExtra.refundIds.length() - 1) + ")" : serializableExtra.refundIds);
        baseRecyclerFragments[1] = new RefundOrderFragment(mapRefund);
        return baseRecyclerFragments;
    }

    @Override
    protected String[] getTabTitle() {
        // Titles follow the fragment array order: index 0 is orders and index 1 is refunds.
        return new String[]{"订单列表","退款订单"};
    }

    @Override
    public void onPageSelected(int position) {

    }
}
