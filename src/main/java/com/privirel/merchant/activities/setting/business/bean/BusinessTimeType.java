/*
 * Integer codes 1, 2 and 3 naming remove, add and modify actions.
 */
package com.privirel.merchant.activities.setting.business.bean;

/**
 * @description： 营业周添加类型
 *
 */
public class BusinessTimeType {

    public static final int REMOVE = 1;
    public static final int ADD = 2;
    public static final int MODIFY = 3;
}
