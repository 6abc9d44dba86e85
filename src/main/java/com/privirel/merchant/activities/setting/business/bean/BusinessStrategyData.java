/*
 * Holds a start and end time pair as two strings.
 */
package com.privirel.merchant.activities.setting.business.bean;

/**
 * @Description: 营业策略
 */
public class BusinessStrategyData {

    public String startTime;
    public String endTime;

}
