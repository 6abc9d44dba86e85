/*
 * Serializable store and goods context. storeName, goodsName and sellerId start as empty strings
 * rather than null.
 */
package com.privirel.merchant.bean;

import java.io.Serializable;

public class StoreImBean implements Serializable {
    public String storeName = "";
    public String targetId;

    public int goodsId; //商品id
    public String goodsName = ""; //商品名字
    public String sellerId = ""; //商家id
}
