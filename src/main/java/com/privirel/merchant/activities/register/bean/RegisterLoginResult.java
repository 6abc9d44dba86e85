/*
 * Login response whose data is a LoginBean, with a status string and an integer payStatus.
 */
package com.privirel.merchant.activities.register.bean;

import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.bean.LoginBean;

/**
 * @类名 :  RegisterLoginResult
 */
public class RegisterLoginResult extends BaseApiResult<LoginBean> {

    public String status;
    public int payStatus;
}
