package com.privirel.merchant.activities.manage.bill.bean;

import com.privirel.merchant.bean.BaseApiResult;

/**
 * 退货单详情
 */
public class RefundDetailBean extends BaseApiResult {

    /**
     * accountType : string
     * actual_price : 0
     * create_time : 0
     * customerRemark : string
     * exchangeMoney : 0
     * exchangeNo : string
     * freightBear : 0
     * memberName : string
     * orderSn : string
     * refundPrice : 0
     * refundReason : string
     * refundStatus : UNPROCESSED
     * refundTime : 0
     * refuseReason : string
     * refuseType : string
     * sellerRemark : string
     * sendMoney : string
     * sendNo : string
     * sn : string
     */

    public String accountType;
    public String actual_price;
    public String create_time;
    public String customerRemark;
    /**
     * exchangeMoney and sendMoney are strings here but doubles in ProtectOrderResult.RowsBean.
     */
    public String exchangeMoney;
    public String exchangeNo;
    public String freightBear;
    public String memberName;
    public String orderSn;
    public String refundPrice;
    public String refundReason;
    public String refundStatus;
    /**
     * A boxed Long, so it can be null; check before unboxing. create_time stays a String.
     */
    public Long refundTime;
    public String refuseReason;
    public String sellerRemark;
    public String sendMoney;
    public String sendNo;
    public String sn;
    /**
     * refundType and refuseType do not appear in the sample list above.
     */
    public String refundType;
    public String refuseType;

}
