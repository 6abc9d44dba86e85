package com.privirel.merchant.activities.register.bean;

/**
 * @类名 :  AddressType
 */
public enum AddressType {
    /**
     * Ordered from largest to smallest division, so ordinal() runs 0 to 3 down the levels.
     */
    PROVINCE,//省
    CITY,//市
    COUNTY,//区县
    STREET//街道
}
