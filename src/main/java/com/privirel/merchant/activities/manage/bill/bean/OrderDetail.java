/*
 * A title and value pair, both given to the constructor, with the fields left public and mutable.
 */
package com.privirel.merchant.activities.manage.bill.bean;

public class OrderDetail {
    public String detailTitle;
    public String detailValue;

    public OrderDetail(String detailTitle, String detailValue) {
        this.detailTitle = detailTitle;
        this.detailValue = detailValue;
    }
}
