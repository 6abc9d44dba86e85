/*
 * Holds one page of settlement orders as plain public-field data: the page result, each
 * SettlementOrder, and the SettlementOrderSku lines each order carries in orderSkuList1. The only
 * method in these classes is toString, so every value is exactly what was assigned to a field.
 * Unset ints and doubles read 0, and unset Strings and Lists read null. Both nested classes are
 * non-static inner classes, so creating one with new needs an enclosing instance: a
 * SettlementOrderResult for an order, and a SettlementOrder for a SKU line. Amounts and counts are
 * split between numeric and text types, so check each field's type before doing arithmetic.
 */
package com.privirel.merchant.activities.manage.settlement.bean;

import com.privirel.merchant.bean.BasePageResult;

import java.util.List;

/**
 * The type argument binds the paging base class to SettlementOrder, so whatever BasePageResult
 * keeps for its type parameter is typed as the inner class below.
 */
public class SettlementOrderResult extends BasePageResult<SettlementOrderResult.SettlementOrder>{

    /**
     * Non-static, so each instance holds a hidden reference to an enclosing SettlementOrderResult;
     * outside an instance method of that class it must be created as outer.new SettlementOrder().
     */
    public class SettlementOrder {
        /**
         * Coordinates are doubles that default to 0.0, which cannot be told apart from a real
         * zero; addressLat further down has the same type and default.
         */
        public double addressLng;
        public String shopName;
        public String memberName;
        /**
         * The coupon amount is text, unlike payMoney and orderPrice, which are doubles, so parse
         * it before combining it with them and expect null when it was never set.
         */
        public String couponPrice;
        public String receiptContent;
        /**
         * Timestamp-named fields such as gotoedTime, getedTime, shipTime and createTime are plain
         * Strings with no parsing here, so their format is whatever was assigned and any
         * comparison between them is textual.
         */
        public String gotoedTime;
        public String xiadanshijian;
        public String songhuoshijian;
        public String getedTime;
        /**
         * Held as a double while tcpsRefundMoney is a String, so subtracting a refund from this
         * amount needs a parse first.
         */
        public double tcpsMoney;
        /**
         * Counts are text here, and goodsNum is text too; an empty or non-numeric value makes
         * Integer.parseInt throw NumberFormatException.
         */
        public String count;
        public String goodsName;
        public String sn;
        public String fullMinus;
        /**
         * Double amounts carry binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004,
         * so round before showing or comparing totals.
         */
        public double payMoney;
        public String usePoint;
        /**
         * A plain int with no range check; any int value is accepted, and it defaults to 0.
         */
        public int disabled;
        /**
         * Unlike the String field orderSkuList, this list holds SettlementOrderSku objects;
         * toString prints it through List.toString, which calls each element's toString, or prints
         * null when the list is unset.
         */
        public List<SettlementOrderSku> orderSkuList1;
        public double orderPrice;
        public int addressId;
        public String cancelReason;
        public int waitingGroupNums;
        public int clerkId;
        public String itemsJson;
        public String group;
        public int logiId;
        public double addressLat;
        public String shipZip;
        public String shipStatus;
        public int shipTownId;
        /**
         * Id collections such as ids and orderIds are single Strings rather than lists, so callers
         * must split them themselves.
         */
        public String ids;
        public String theSign;
        public String shipTime;
        public String cancelLeftTime;
        public String startDateTime;
        public String waitToShopTime;
        public String endDateTime;
        public String tcpsRefundMoney;
        public String shipTel;
        public String shipMobile;
        public String categoryName;
        public int sellerId;
        public String orderAll;
        public String paymentMethodName;
        public String codInfo;
        public String signingTime;
        public String totalPrice;
        public int shipCountyId;
        public String payOrderNo;
        public String goodsNum;
        /**
         * Same stem as orderSkuList1, but a String, so it holds text rather than SKU objects.
         */
        public String orderSkuList;
        public double goodsPrice;
        public String clientType;
        public String pingTuanStatus;
        public String taxNo;
        public double discountPrice;
        public double weight;
        public String paymentTime;
        public String endtime;
        public String receiveTime;
        public String tradeSn;
        public String createTime;
        public String giftCoupon;
        public String orderStatus;
        public String tradeStatus;
        public String payStatus;
        public int shipCityId;
        public String giftPoint;
        public String shipNo;
        public String orderOperateAllowableVO;
        public String acceptedTime;
        public String cleanTime;
        public String shipProvince;
        public String completeTime;
        public String commentStatus;
        public String paymentMethodId;
        public String cashBack;
        public String shipName;
        public String warehouseId;
        public String receiptType;
        public String jieshu;
        public String codMoney;
        public int rank;
        public String name;
        public String sellerName;
        public String serviceStatus;
        public String shipCounty;
        public String paymentType;
        public String paymentPluginId;
        public String orderIds;
        public String kaishi;
        public String adminRemark;
        public String logiName;
        public String clerkName;
        public String shipAddr;
        public String orderData;
        public int memberId;
        public String expireTime;
        public int needReceipt;
        public String receiptTitle;
        public String distributionStatus;
        public String autoReceiveSurplus;
        public int shippingId;
        public String orderType;
        public String billSn;
        public String shippingType;
        /**
         * Doubles print in Java's default form, so an amount of 5 shows as 5.0 in toString.
         */
        public double needPayMoney;
        public String giftDOList;
        public double shippingPrice;
        public double wmsMoney;
        public String memberMobile;
        /**
         * Int ids read 0 when absent, so a 0 here cannot be told apart from a missing value.
         */
        public int orderId;
        public String shipCity;
        public String shipTown;
        public int shipProvinceId;

        @Override
        public String toString() {
            // Builds one line of name=value pairs in a fixed order that differs from the
            // declaration order, starting with wmsMoney and ending with addressLat. Null Strings
            // print as null, and billStatus and loginName are included even though they are
            // declared after the nested SKU class.
            return "SettlementOrder{" +
                    "wmsMoney=" + wmsMoney +
                    ",orderId=" + orderId +
                    ",addressId=" + addressId +
                    ",shipCountyId=" + shipCountyId +
                    ",rank=" + rank +
                    ",memberId=" + memberId +
                    ",shipTownId=" + shipTownId +
                    ",needReceipt=" + needReceipt +
                    ",goodsPrice=" + goodsPrice +
                    ",logiId=" + logiId +
                    ",clerkId=" + clerkId +
                    ",tcpsMoney=" + tcpsMoney +
                    ",billStatus=" + billStatus +
                    ",disabled=" + disabled +
                    ",shipCityId=" + shipCityId +
                    ",sellerId=" + sellerId +
                    ",shippingId=" + shippingId +
                    ",shipProvinceId=" + shipProvinceId +
                    ",weight=" + weight +
                    ",discountPrice=" + discountPrice +
                    ",waitingGroupNums=" + waitingGroupNums +
                    ",autoReceiveSurplus=" + autoReceiveSurplus +
                    ",usePoint=" + usePoint +
                    ",xiadanshijian=" + xiadanshijian +
                    ",acceptedTime=" + acceptedTime +
                    ",loginName=" + loginName +
                    ",orderIds=" + orderIds +
                    ",goodsName=" + goodsName +
                    ",kaishi=" + kaishi +
                    ",jieshu=" + jieshu +
                    ",giftCoupon=" + giftCoupon +
                    ",distributionStatus=" + distributionStatus +
                    ",fullMinus=" + fullMinus +
                    ",warehouseId=" + warehouseId +
                    ",gotoedTime=" + gotoedTime +
                    ",totalPrice=" + totalPrice +
                    ",shippingType=" + shippingType +
                    ",theSign=" + theSign +
                    ",taxNo=" + taxNo +
                    ",getedTime=" + getedTime +
                    ",cancelReason=" + cancelReason +
                    ",receiptContent=" + receiptContent +
                    ",cancelLeftTime=" + cancelLeftTime +
                    ",endtime=" + endtime +
                    ",giftPoint=" + giftPoint +
                    ",startDateTime=" + startDateTime +
                    ",orderSkuList=" + orderSkuList +
                    ",songhuoshijian=" + songhuoshijian +
                    ",waitToShopTime=" + waitToShopTime +
                    ",group=" + group +
                    ",shipZip=" + shipZip +
                    ",count=" + count +
                    ",orderOperateAllowableVO=" + orderOperateAllowableVO +
                    ",tcpsRefundMoney=" + tcpsRefundMoney +
                    ",endDateTime=" + endDateTime +
                    ",cleanTime=" + cleanTime +
                    ",expireTime=" + expireTime +
                    ",name=" + name +
                    ",ids=" + ids +
                    ",memberMobile=" + memberMobile +
                    ",shopName=" + shopName +
                    ",categoryName=" + categoryName +
                    ",receiptType=" + receiptType +
                    ",giftDOList=" + giftDOList +
                    ",tradeStatus=" + tradeStatus +
                    ",adminRemark=" + adminRemark +
                    ",goodsNum=" + goodsNum +
                    ",cashBack=" + cashBack +
                    ",shipTel=" + shipTel +
                    ",orderAll=" + orderAll +
                    ",pingTuanStatus=" + pingTuanStatus +
                    ",receiptTitle=" + receiptTitle +
                    ",billSn=" + billSn +
                    ",couponPrice=" + couponPrice +
                    ",orderSkuList1=" + orderSkuList1 +
                    ",orderType=" + orderType +
                    ",shipTime=" + shipTime +
                    ",clientType=" + clientType +
                    ",shipCounty=" + shipCounty +
                    ",payOrderNo=" + payOrderNo +
                    ",completeTime=" + completeTime +
                    ",shipNo=" + shipNo +
                    ",sellerName=" + sellerName +
                    ",shipProvince=" + shipProvince +
                    ",memberName=" + memberName +
                    ",paymentType=" + paymentType +
                    ",codInfo=" + codInfo +
                    ",logiName=" + logiName +
                    ",sn=" + sn +
                    ",shipStatus=" + shipStatus +
                    ",clerkName=" + clerkName +
                    ",shipAddr=" + shipAddr +
                    ",signingTime=" + signingTime +
                    ",shipMobile=" + shipMobile +
                    ",paymentMethodName=" + paymentMethodName +
                    ",commentStatus=" + commentStatus +
                    ",itemsJson=" + itemsJson +
                    ",paymentPluginId=" + paymentPluginId +
                    ",orderData=" + orderData +
                    ",tradeSn=" + tradeSn +
                    ",shipTown=" + shipTown +
                    ",orderStatus=" + orderStatus +
                    ",shipName=" + shipName +
                    ",codMoney=" + codMoney +
                    ",createTime=" + createTime +
                    ",paymentMethodId=" + paymentMethodId +
                    ",serviceStatus=" + serviceStatus +
                    ",paymentTime=" + paymentTime +
                    ",shipCity=" + shipCity +
                    ",receiveTime=" + receiveTime +
                    ",payStatus=" + payStatus +
                    ",payMoney=" + payMoney +
                    ",needPayMoney=" + needPayMoney +
                    ",addressLng=" + addressLng +
                    ",shippingPrice=" + shippingPrice +
                    ",orderPrice=" + orderPrice +
                    ",addressLat=" + addressLat +
                    '}';
        }

        //订单中的商品对象
        public class SettlementOrderSku {
            /**
             * SKU price fields are doubles, except money and point, which are Strings.
             */
            public double originalPrice;
            /**
             * Quantities are ints defaulting to 0, while returnNum further down is a String.
             */
            public int num;
            public int purchaseNum;
            public int catId;
            public int sellerId;
            public double goodsWeight;
            public double actualPayTotal;
            public int goodsId;
            public int skuId;
            /**
             * A double like the other SKU amounts; no relation between subtotal, num and the unit
             * prices is computed or checked here.
             */
            public double subtotal;
            public double purchasePrice;
            public String recomtime;
            public String categoryName;
            public String shipNo;
            public String snapshotId;
            public String orderstatusText;
            public String point;
            public String goodsOperateAllowableVo;
            public String returnNum;
            public double commiPrice;
            public String specList;
            /**
             * Shares its name with the order's typed list, but here it is a String, not a List.
             */
            public String orderSkuList1;
            /**
             * memberId is a String here but an int on SettlementOrder, so comparing the two needs
             * a conversion; sellerId is an int in both.
             */
            public String memberId;
            public String specsString;
            /**
             * Lower-case orderid and ordersn are Strings, distinct in type from the order's int
             * orderId.
             */
            public String orderid;
            public String ordersn;
            public String money;
            public String sellerMemberId;
            /**
             * Raw List types carry no element type, so each element comes back as Object and must
             * be cast, and assigning a typed list here gives no compile-time check.
             */
            public List promotionTags;
            public List singleList;
            public List groupList;
            public String sellerName;//商家名称
            public String skuSn;//商品货号
            public String goodsImage;
            public String name;
            public String serviceStatus;

            @Override
            public String toString() {
                // Follows the declaration order above, so the output reads top to bottom like the
                // class; the three raw lists print through their own toString.
                return "SettlementOrderSku{" +
                        "originalPrice=" + originalPrice +
                        ",num=" + num +
                        ",purchaseNum=" + purchaseNum +
                        ",catId=" + catId +
                        ",sellerId=" + sellerId +
                        ",goodsWeight=" + goodsWeight +
                        ",actualPayTotal=" + actualPayTotal +
                        ",goodsId=" + goodsId +
                        ",skuId=" + skuId +
                        ",subtotal=" + subtotal +
                        ",purchasePrice=" + purchasePrice +
                        ",recomtime=" + recomtime +
                        ",categoryName=" + categoryName +
                        ",shipNo=" + shipNo +
                        ",snapshotId=" + snapshotId +
                        ",orderstatusText=" + orderstatusText +
                        ",point=" + point +
                        ",goodsOperateAllowableVo=" + goodsOperateAllowableVo +
                        ",returnNum=" + returnNum +
                        ",commiPrice=" + commiPrice +
                        ",specList=" + specList +
                        ",orderSkuList1=" + orderSkuList1 +
                        ",memberId=" + memberId +
                        ",specsString=" + specsString +
                        ",orderid=" + orderid +
                        ",ordersn=" + ordersn +
                        ",money=" + money +
                        ",sellerMemberId=" + sellerMemberId +
                        ",promotionTags=" + promotionTags +
                        ",singleList=" + singleList +
                        ",groupList=" + groupList +
                        ",sellerName=" + sellerName +
                        ",skuSn=" + skuSn +
                        ",goodsImage=" + goodsImage +
                        ",name=" + name +
                        ",serviceStatus=" + serviceStatus +
                        '}';
            }
        }

        /**
         * Declared after the nested SKU class but still fields of SettlementOrder: billStatus
         * defaults to 0, and loginName to null.
         */
        public int billStatus;
        public String loginName;
    }
}
