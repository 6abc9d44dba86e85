/*
 * Response whose data payload is a nested LoginBean.
 */
package com.privirel.merchant.bean;

public class ThirdLoginResult extends BaseApiResult<LoginBean> {
}
