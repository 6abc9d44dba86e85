/*
 * Describes a paged result whose rows are refund or return records tied to an order, one RowsBean
 * per record. Each row carries identifiers, seller and member names, money amounts, remarks and
 * status text. It also carries boolean flags telling which actions the record allows.
 */
package com.privirel.merchant.activities.manage.bill.bean;

import com.privirel.merchant.bean.BasePageResult;

import java.io.Serializable;

public class ProtectOrderResult extends BasePageResult<ProtectOrderResult.RowsBean> {

    /**
     * Static and Serializable, so a row can be built without an outer instance and serialized
     * whole, since every field is a primitive or a String.
     */
    public static class RowsBean implements Serializable {
        /**
         * id : 53
         * sn : string
         * sellerId : 95
         * sellerName : string
         * memberId : 24
         * memberName : string
         * orderSn : string
         * itemsJson : string
         * refundPrice : 0
         * refundType : string
         * financeRemark : string
         * warehouseRemark : string
         * create_time : 0
         */

        public int id;
        public String sn;
        public int sellerId;
        public String sellerName;
        public int memberId;
        public String memberName;
        public String orderSn;
        public String itemsJson;
        /**
         * The sample above shows a number, but the value is stored as a String and stays null when
         * absent.
         */
        public String refundPrice;
        public String refundType;
        public String accountType;
        public String refuseType;
        public String refundStatus;
        /**
         * exchangeMoney and sendMoney are doubles while the other amounts are strings, so only
         * these two default to 0.0 when unset.
         */
        public double exchangeMoney;
        public String refundReason;
        public String refundWay;
        public String returnAccount;
        public String exchangeNo;
        public String freightBear;
        public String totalPrice;
        public String customerRemark;
        public String sellerRemark;
        public String financeRemark;
        public String warehouseRemark;
        /**
         * Held as a string even though the sample above shows a number.
         */
        public String create_time;
        public String sendNo;
        public double sendMoney;

        //可退
        public boolean allowApply;
        //可取消
        public boolean allowCancel;
        //可卖家审批
        public boolean allowSellerApproval;
        //可卖家退款
        public boolean allowSellerRefund;
        //可整仓退款
        public boolean allowAdminRefund;
        // 可退货入库
        public boolean allowStockIn;
        public String sendOut;
        public String startDateTime;
        public String endDateTime;
        public String pickupInfo;
        public String tradeSn;
    }
}
