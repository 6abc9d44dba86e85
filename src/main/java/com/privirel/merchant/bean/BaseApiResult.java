/*
 * Generic response envelope that most beans here extend. It holds msg, code and a typed data
 * payload, plus error-detail strings.
 */
package com.privirel.merchant.bean;

import java.io.Serializable;

/**
 * 所有接口返回父类
 */
public class BaseApiResult<D> implements Serializable {
    public String msg;

    /**
     * Starts at 200 and keeps that value until assigned.
     */
    public int code = 200;

    public D data;

    public String error;
    public String timestamp;
    public String message;
    public String path;
    public String requestId;

    @Override
    public String toString() {
        return "BaseApiData{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
