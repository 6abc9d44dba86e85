/*
 * Builds the order-list screen as a tabbed pager. Seven list fragments each get a
 * request-parameter map from createParam, are paired index by index with seven tab titles and go
 * to TabFragmentAdapter, and the TabLayout is then tied to the pager. The stored role JSON is read
 * for two purposes. If the role name is the super-clerk value, the last tab becomes
 * ProtectBillFragment. For each tab, the role decides whether a clerkName filter is added. Once
 * initViews has filled the array, refreshData and updateData pass calls on to the child fragments,
 * and currentTab selects a page by the same index.
 */
package com.privirel.merchant.activities.home;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.home.bean.BillPageResult;
import com.privirel.merchant.activities.manage.role.bean.RoleDetail;
import com.privirel.merchant.adapter.TabFragmentAdapter;
import com.privirel.merchant.base.BaseFragment;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.bean.LoginBean;

import java.util.HashMap;

public class BillFragment extends BaseFragment {

    /**
     * Tab pages in display order; index i pairs with title i in initViews, and the array stays
     * null until initViews runs.
     */
    BaseRecyclerFragment[] fragments;

    public ViewPager mPager;

    TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_bill;
    }

    @Override
    public void initViews(View view) {
        // Index 0 carries no orderStatus, so it lists every order; each later entry filters by one
        // status value.
        fragments = new BaseRecyclerFragment[]{
                new SubBillFragment(createParam("")),
                new SubBillFragment(createParam("CONFIRM")),
                new SubBillFragment(createParam("RECEIVED")),
                new SubBillFragment(createParam("TO_PICK")),
                new SubBillFragment(createParam("PAID_OFF")),
                new SubBillFragment(createParam("WAIT_ROG")),
                new SubBillFragment(createParam("AFTER_SERVICE")),
        };
        String[] strings = new String[]{"全部", "待付款", "已接单", "待取货", "待发货", "待收货", "待售后"};
        String roleStr = activity.getStringUserPrefrence("role");
        Log.e("billfragment", roleStr);

        // 超级店员的最后一个标签改为维权订单
        if (!TextUtils.isEmpty(roleStr)) {
            RoleDetail roleDetail = new Gson().fromJson(roleStr, RoleDetail.class);
            Log.e("billfragment", roleDetail.toString());
            if (roleDetail.roleName.equals("超级店员")) {
                // Replaced in place so both arrays keep equal length and matching order; for this
                // role createParam("") yields an empty map.
                fragments[fragments.length - 1] = new ProtectBillFragment(createParam(""));
                strings[strings.length - 1] = "维权订单";
            }
        }
        // Uses the activity's fragment manager rather than this fragment's child manager.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getActivity().getSupportFragmentManager(), fragments, strings);
        //设置缓存
        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //给TabLayout设置适配器
        mPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(mPager);

    }

    /**
     * Returns the query map for one tab. orderStatus is added unless status is empty, and
     * clerkName is set to the logged-in name when a role is stored and its name differs from the
     * super-clerk value. For example, createParam("PAID_OFF") for another role gives
     * {orderStatus=PAID_OFF, clerkName=login name}; with no stored role only orderStatus is set.
     */
    private HashMap createParam(String status) {
        String roleStr;
        HashMap map = new HashMap();
        if (!status.equals("")) {
            map.put("orderStatus", status);
        }
        roleStr = activity.getStringUserPrefrence("role");
        if (!TextUtils.isEmpty(roleStr)) {
            RoleDetail roleDetail = new Gson().fromJson(roleStr, RoleDetail.class);
            if (!roleDetail.roleName.equals("超级店员")) {
                map.put("clerkName", LoginBean.getLoginBean().loginName);
            }
        }
        return map;
    }

    /**
     * index follows the fragments array, from 0 for all orders to 6 for the last tab.
     */
    public void currentTab(int index) {
        mPager.setCurrentItem(index);
    }

    @Override
    public void refreshData() {
        // Returns early for calls that arrive before initViews has created the pages.
        if (null == fragments)
            return;
        for (BaseRecyclerFragment fragment : fragments) {
            if (null == fragment) continue;
            fragment.refreshData();
        }
    }

    /**
     * Only SubBillFragment pages receive the bill, so a ProtectBillFragment in the last slot is
     * skipped.
     */
    public void updateData(BillPageResult.BillData bean) {
        for (BaseRecyclerFragment fragment : fragments) {
            if (null == fragment) continue;
            if (fragment instanceof SubBillFragment) {
                ((SubBillFragment) fragment).updateData(bean);
            } else continue;
        }
    }

}
