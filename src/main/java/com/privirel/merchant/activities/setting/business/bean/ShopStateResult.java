/*
 * Response wrapper whose BaseApiResult payload is a ShopStateData of three integer flags, read as
 * the codes noted beside each field.
 */
package com.privirel.merchant.activities.setting.business.bean;

import com.privirel.merchant.bean.BaseApiResult;

/**
 * @Description: 获取营业时间接口
 */
public class ShopStateResult extends BaseApiResult<ShopStateResult.ShopStateData> {


    public class ShopStateData {
        public int switchButton; //是否手动营业1关闭，2开启
        public int businessStatus;  //是否营业
        public int strategySwitch; //限流开关1已限流 2未限流

    }
}
