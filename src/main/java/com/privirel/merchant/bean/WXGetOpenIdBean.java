/*
 * Carries access_token, expires_in and refresh_token, plus openid, scope and unionid, as flat
 * public fields.
 */
package com.privirel.merchant.bean;

public class WXGetOpenIdBean extends BaseApiResult<String> {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
