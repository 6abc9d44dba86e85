/*
 * One shop category with its id and name, also used as the response type whose data is a list of
 * them. select starts false and is changed only on the client by the adapter.
 */
package com.privirel.merchant.activities.register.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.ArrayList;

/**
 * @类名 :  SelectShopTypeResult
 */
public class SelectShopTypeResult extends BaseApiResult<ArrayList<SelectShopTypeResult>> {
    /**
     * 类型的id
     */
    public String categoryId;
    /**
     * 每个类型名称
     */
    public String name;

    public boolean select = false;  //是选中的类型
}
