package com.privirel.merchant.bean;

//解析成data字符串数据
public class UserVerifyBean extends BaseApiResult<String> {
}
