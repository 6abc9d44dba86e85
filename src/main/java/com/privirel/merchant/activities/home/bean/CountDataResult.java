/*
 * API response whose data payload is a Double.
 */
package com.privirel.merchant.activities.home.bean;

import com.privirel.merchant.bean.BaseApiResult;

public class CountDataResult extends BaseApiResult<Double> {

}
