/*
 * Payment response whose inherited data is a string, with tradeNoRandom as an extra field.
 */
package com.privirel.merchant.activities.register.bean;

import com.privirel.merchant.bean.BaseApiResult;

/**
 * data 为支付宝支付签名串
 */
public class PayAliResult extends BaseApiResult<String> {
    public String tradeNoRandom;
}
