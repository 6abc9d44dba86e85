/*
 * Flat profile record: openid, nickname, headimgurl, region and language strings. sex is an int
 * and privilege is an untyped list.
 */
package com.privirel.merchant.bean;

import java.util.List;

public class WXInfoBean extends BaseApiResult<String> {
    public String openid;
    public String nickname;
    public String headimgurl;
    public int sex;
    public String city;
    public String country;
    public String language;
    public String province;
    public String unionid;
    public List<?> privilege;

}
