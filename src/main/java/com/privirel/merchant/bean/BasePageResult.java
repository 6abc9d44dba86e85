/*
 * Paged envelope in which rows hold items of T, alongside total, pages and pageNum. The inherited
 * data stays a String.
 */
package com.privirel.merchant.bean;

import java.util.ArrayList;

/**
 * 服务器分页接口返回父类
 */
public class BasePageResult<T> extends BaseApiResult<String> {

    public int total;
    public ArrayList<T> rows;
    public int pages;
    public int pageNum;

    @Override
    public String toString() {
        return "PageBean{" +
                ", total=" + total +
                ", rows=" + rows +
                '}';
    }
}
