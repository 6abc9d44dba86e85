/*
 * Flat login response (token, expire, ids, names), plus one process-wide static slot that holds
 * the current login.
 */
package com.privirel.merchant.bean;

/**
 * Extends the raw BaseApiResult, so data is typed as Object.
 */
public class LoginBean extends BaseApiResult {
    public long expire;
    public int userId;
    public int shopId;
    public String token;
    public String name;
    public String loginName;

    /**
     * Null until setLoginBean runs. Each call replaces the previous bean, and the getter returns
     * it without copying.
     */
    static LoginBean bean;

    public static LoginBean getLoginBean() {
        return bean;
    }

    public static void setLoginBean(LoginBean bean) {
        LoginBean.bean = bean;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", expire=" + expire +
                ", userId=" + userId +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", loginName='" + loginName + '\'' +
                '}';
    }
}
