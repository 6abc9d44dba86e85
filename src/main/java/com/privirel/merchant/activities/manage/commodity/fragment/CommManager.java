/*
 * Common contract for the goods and drafts list fragments, so one host can set search text and
 * group filters, toggle multi-select and read items.
 */
package com.privirel.merchant.activities.manage.commodity.fragment;

import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;

import java.util.List;

public interface CommManager<T> {
    public void setSearchKey(String key);

    public String getSearchKey();

    public void setGroup(ShopGroupResult.ShopGroup key);

    public ShopGroupResult.ShopGroup getGroup();

    public void onMultiManage();

    public void onMultiCancel();

    public List<T> getSelected();

    public List<T> getCommodities();

    public void setCommodities(List<T> data);
}
