/*
 * Request body carrying week, sellerId and weekTime, all as strings.
 */
package com.privirel.merchant.activities.setting.business.bean;

/**
 * @Description: 数据请求实体类
 */
public class SaveWeekTimeRequest {

    public String week;
    public String sellerId;
    public String weekTime;

}
