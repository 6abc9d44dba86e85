/*
 * Holds a shop's profile response: contact details, region levels stored as int id and String name
 * pairs, credit scores with text forms, and receipt status flags. A single instance can be parked
 * in a static slot for shared access through getInstance and setInstance. Nothing in this class
 * creates that instance.
 */
package com.privirel.merchant.bean;

public class StoreInfo extends BaseApiResult<String> {
    public String companyEmail;
    public int elecReceiptStatus;
    public String shopProvince;
    public String wechatMsg;
    public int shopId;
    public int isCod;
    public String shopCity;
    public int ordinReceiptStatus;
    public String shopLogo;
    public int shopCredit;
    public String legalId;
    /**
     * payRatio is the only double here; every other numeric field is an int.
     */
    public double payRatio;
    public String shopCounty;
    public int shopDeliveryCredit;
    public String shopTown;
    public String shopQq;
    public int shopDescriptionCredit;
    public int shopProvinceId;
    public int selfOperated;
    public int taxReceiptStatus;
    public int shopTownId;
    public String shopName;
    public int shopServiceCredit;
    public String shopAdd;
    public String shopStatement;
    public String shopDesc;
    public String linkPhone;
    public int shopCountyId;
    public int shopCityId;
    public String shopDeliveryCreditText;
    public String shopDescriptionCreditText;
    public String shopServiceCreditText;
    public int goodsWarningCount;
    public String aliPayMsg;



    /**
     * Shared by every caller in the process, and null until setInstance runs.
     */
    static StoreInfo instance;

    /**
     * Returns whatever was stored last, or null if nothing has been stored. The stored object
     * itself is returned, not a copy.
     */
    public static StoreInfo getInstance() {
        return instance;
    }

    /**
     * Overwrites the slot. Passing null clears it.
     */
    public static void setInstance(StoreInfo info) {
        instance = info;

    }

    /**
     * Prints 30 of the declared fields, ints first and then strings. None of the inherited
     * response fields appear.
     */
    @Override
    public String toString() {
        return "StoreInfo{" +
                "shopDeliveryCredit=" + shopDeliveryCredit +
                ",elecReceiptStatus=" + elecReceiptStatus +
                ",selfOperated=" + selfOperated +
                ",shopDescriptionCredit=" + shopDescriptionCredit +
                ",taxReceiptStatus=" + taxReceiptStatus +
                ",shopProvinceId=" + shopProvinceId +
                ",shopTownId=" + shopTownId +
                ",shopServiceCredit=" + shopServiceCredit +
                ",goodsWarningCount=" + goodsWarningCount +
                ",shopId=" + shopId +
                ",shopCountyId=" + shopCountyId +
                ",ordinReceiptStatus=" + ordinReceiptStatus +
                ",shopCredit=" + shopCredit +
                ",shopCityId=" + shopCityId +
                ",companyEmail=" + companyEmail +
                ",shopStatement=" + shopStatement +
                ",shopAdd=" + shopAdd +
                ",shopQq=" + shopQq +
                ",legalId=" + legalId +
                ",shopProvince=" + shopProvince +
                ",shopDescriptionCreditText=" + shopDescriptionCreditText +
                ",shopCity=" + shopCity +
                ",shopCounty=" + shopCounty +
                ",shopDeliveryCreditText=" + shopDeliveryCreditText +
                ",shopLogo=" + shopLogo +
                ",shopTown=" + shopTown +
                ",linkPhone=" + linkPhone +
                ",shopName=" + shopName +
                ",shopDesc=" + shopDesc +
                ",shopServiceCreditText=" + shopServiceCreditText +
                "}";
    }
}
