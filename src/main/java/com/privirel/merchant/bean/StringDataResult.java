package com.privirel.merchant.bean;

/**
 * 只有data为字符串的返回
 */
public class StringDataResult extends BaseApiResult<String> {
}
