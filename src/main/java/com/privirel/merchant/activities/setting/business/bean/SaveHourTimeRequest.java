/*
 * Request body pairing a numeric sellerId with a businessTime string.
 */
package com.privirel.merchant.activities.setting.business.bean;

/**
 * @Description: 获取营业时用到的请求实体类
 */
public class SaveHourTimeRequest {
    public int sellerId;
    public String businessTime;

}
