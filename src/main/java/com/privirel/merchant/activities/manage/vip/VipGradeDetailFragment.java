/*
 * Shows a paged list of member grade codes fetched from the selectEsMemberGradeDetails endpoint,
 * using the param map held by BaseRecyclerFragment. setMemberName adds or drops a member-name
 * filter in that map and reloads. Every page request rewrites pageNum and pageSize into the same
 * map, so the filter carries over to later pages. Successful results and errors are both passed on
 * to resPonse.
 */
package com.privirel.merchant.activities.manage.vip;

import android.text.TextUtils;

import com.privirel.merchant.activities.manage.vip.bean.VipGradeDetailPageResult;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.HashMap;

public class VipGradeDetailFragment extends BaseRecyclerFragment<VipGradeDetailAdapter, VipGradeDetailPageResult> {
    public VipGradeDetailFragment() {
        this("goods/seller/memberGrade/selectEsMemberGradeDetails", new HashMap<String, Object>());
    }

    public VipGradeDetailFragment(String url, HashMap<String, Object> param) {
        super(url, param);
    }

    public String getMemberName() {
        Object memberName = param.get("memberName");
        if (memberName == null)
            return "";
        else
            return memberName.toString();
    }

    /**
     * An empty name removes the key, so the request carries no filter at all rather than an empty
     * one.
     */
    public void setMemberName(String memberName) {
        if (TextUtils.isEmpty(memberName))
            param.remove("memberName");
        else
            param.put("memberName", memberName);
        refreshData();
    }

    @Override
    public void createStringCallback() {
        myStringCallBack = new MyStringCallBack<VipGradeDetailPageResult>(getActivity(), true, true) {
            @Override
            public void doSuccess(VipGradeDetailPageResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(VipGradeDetailPageResult result) {
                super.doError(result);
                resPonse.doError(result);
            }

        };
    }

    @Override
    protected void loadData() {
        isRefresh = true;
        // Page and size are written as strings, replacing the previous page's values in the same
        // map.
        param.put("pageNum", page + "");
        param.put("pageSize", size + "");
        RuntHTTPApi.toReApi(url, param, myStringCallBack);
    }

}
