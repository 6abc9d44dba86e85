/*
 * One line item: SKU id, quantity and purchase price kept as text.
 */
package com.privirel.merchant.activities.manage.bill.bean;

public class ItemsJsonBean {


    /**
     * skuId : 96
     * num : 4
     * purchasePrice : 0.01
     */

    public int skuId;
    public int num;
    public String purchasePrice;
}
