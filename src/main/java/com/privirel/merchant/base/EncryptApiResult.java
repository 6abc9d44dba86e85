/*
 * API result whose data type is String, with an extra String payload field.
 */
package com.privirel.merchant.base;

import com.privirel.merchant.bean.BaseApiResult;

public class EncryptApiResult extends BaseApiResult<String> {
    public String payload;
}
