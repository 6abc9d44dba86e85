/*
 * Describes one page of refund records as a BasePageResult of RefundOrder, the row type that
 * RefundOrderAdapter binds. RefundOrder is a flat set of public fields whose names follow the
 * response keys, plus a toString that prints them as name=value pairs.
 */
package com.privirel.merchant.activities.manage.settlement.bean;

import com.privirel.merchant.bean.BasePageResult;

public class RefundOrderResult extends BasePageResult<RefundOrderResult.RefundOrder> {
    /**
     * RefundOrder is declared as an inner, non-static class, so each instance keeps a reference to
     * an enclosing RefundOrderResult, and creating one from outside needs an outer instance.
     */
    public class RefundOrder {
        public int sellerId;
        public int id;
        /**
         * Money fields are doubles; refundPrice is the value RefundOrderAdapter formats through
         * NumberUtils for the refund amount line.
         */
        public double refundPrice;
        public int memberId;
        public String refundFailReason;
        public String goodsList;
        public String warehouseRemark;
        public double freightMoney;
        public String order;
        public String payOrderNo;
        public String accountType;
        public String endDateTime;
        public double shippingPrice;
        public String refundGift;
        public String refundWay;
        public String returnAccount;
        public double totalPrice;
        public double discountPrice;
        public String bankName;
        public String paymentType;
        public String financeRemark;
        public String refundPoint;
        public String bankAccountNumber;
        public String operateAllowable;
        public String bankAccountName;
        public double actualPrice;
        /**
         * refundTime is in seconds since the epoch, since RefundOrderAdapter multiplies it by 1000
         * before building a Date. Keeping it a long makes that product long arithmetic rather than
         * int arithmetic.
         */
        public long refundTime;
        public String endtime;
        public String bankDepositName;
        public String startDateTime;
        public String refuseReason;
        public String sendOut;
        /**
         * createTime is printed by toString but not displayed; the list row shows create_time
         * instead.
         */
        public String createTime;
        public String exchangeNo;
        public String itemsJson;
        public String sellerRemark;
        public String pickupInfo;
        public String tradeSn;
        /**
         * orderSn identifies the parent order and is what opens the details screen, while sn below
         * is the refund's own number, used as the filter in the refund lookup.
         */
        public String orderSn;
        public String sellerName;
        public String memberName;
        public String refundStatus;
        public String refundType;
        public String sn;
        public String freightBear;
        public String customerRemark;
        public String refundReason;
        public String sendNo;
        public String refuseType;
        /**
         * Because these are primitives, the flags read false unless a value is assigned.
         */
        public boolean allowSellerRefund;
        public boolean allowCancel;
        public boolean allowAdminRefund;
        public boolean allowStockIn;
        public boolean allowSellerApproval;
        public boolean allowApply;
        public double exchangeMoney;
        /**
         * create_time holds the application time shown in the list, and it is the one field that
         * toString leaves out.
         */
        public String create_time;
        public double sendMoney;

        @Override
        public String toString() {
            // Builds a single line of comma-separated name=value pairs in declaration order, with
            // null strings appearing as the text null.
            return "RefundOrder{" +
                    "sellerId=" + sellerId +
                    ",id=" + id +
                    ",refundPrice=" + refundPrice +
                    ",memberId=" + memberId +
                    ",refundFailReason=" + refundFailReason +
                    ",goodsList=" + goodsList +
                    ",warehouseRemark=" + warehouseRemark +
                    ",freightMoney=" + freightMoney +
                    ",order=" + order +
                    ",payOrderNo=" + payOrderNo +
                    ",accountType=" + accountType +
                    ",endDateTime=" + endDateTime +
                    ",shippingPrice=" + shippingPrice +
                    ",refundGift=" + refundGift +
                    ",refundWay=" + refundWay +
                    ",returnAccount=" + returnAccount +
                    ",totalPrice=" + totalPrice +
                    ",discountPrice=" + discountPrice +
                    ",bankName=" + bankName +
                    ",paymentType=" + paymentType +
                    ",financeRemark=" + financeRemark +
                    ",refundPoint=" + refundPoint +
                    ",bankAccountNumber=" + bankAccountNumber +
                    ",operateAllowable=" + operateAllowable +
                    ",bankAccountName=" + bankAccountName +
                    ",actualPrice=" + actualPrice +
                    ",refundTime=" + refundTime +
                    ",endtime=" + endtime +
                    ",bankDepositName=" + bankDepositName +
                    ",startDateTime=" + startDateTime +
                    ",refuseReason=" + refuseReason +
                    ",sendOut=" + sendOut +
                    ",createTime=" + createTime +
                    ",exchangeNo=" + exchangeNo +
                    ",itemsJson=" + itemsJson +
                    ",sellerRemark=" + sellerRemark +
                    ",pickupInfo=" + pickupInfo +
                    ",tradeSn=" + tradeSn +
                    ",orderSn=" + orderSn +
                    ",sellerName=" + sellerName +
                    ",memberName=" + memberName +
                    ",refundStatus=" + refundStatus +
                    ",refundType=" + refundType +
                    ",sn=" + sn +
                    ",freightBear=" + freightBear +
                    ",customerRemark=" + customerRemark +
                    ",refundReason=" + refundReason +
                    ",sendNo=" + sendNo +
                    ",refuseType=" + refuseType +
                    ",allowSellerRefund=" + allowSellerRefund +
                    ",allowCancel=" + allowCancel +
                    ",allowAdminRefund=" + allowAdminRefund +
                    ",allowStockIn=" + allowStockIn +
                    ",allowSellerApproval=" + allowSellerApproval +
                    ",allowApply=" + allowApply +
                    ",exchangeMoney=" + exchangeMoney +
                    ",sendMoney=" + sendMoney +
                    "}";
        }
    }
}
