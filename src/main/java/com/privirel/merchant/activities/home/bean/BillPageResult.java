/*
 * Holds a page of orders as BillData, each with its SKU lines in SkuData and its permitted actions
 * in OrderOperateAllowable. BillData.getBytes turns one order into a receipt as a byte array. It
 * builds the receipt section by section: head, customer, items, totals and store. Each section is
 * switched on by a flag of the PrintParam passed in. Text is encoded as GBK and layout bytes come
 * from the PrintOrder constants. The store section reads the shared StoreInfo instance, and
 * getBytes may overwrite orderAmount from codMoney, so printing changes the order object.
 */
package com.privirel.merchant.activities.home.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.privirel.merchant.activities.setting.printer.bean.PrintParam;
import com.privirel.merchant.bean.BasePageResult;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.ByteUtil;
import com.privirel.merchant.utils.NumberUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.ALIGN_CENTER;
import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.ALIGN_LEFT;
import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.BOLD;
import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.BOLD_CANCEL;
import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.DROPLINE;
import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.LINE_FEED;
import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.TEXT_NORMAL_SIZE;
import static com.privirel.merchant.activities.setting.printer.utils.PrintOrder.TEXT_TITLE_SIZE;
import static com.privirel.merchant.base.BaseActivity.isNull;
import static com.privirel.merchant.base.BaseActivity.stringOfValue;
import static com.privirel.merchant.utils.ByteUtil.getByteLength;

/**
 * Describe:订单列表
 */
public class BillPageResult extends BasePageResult<BillPageResult.BillData> {

    /**
     * One order as listed, kept in plain public fields with no checks, so any String field may be
     * null; getBytes needs several of them to be present, as noted there.
     */
    public class BillData implements Serializable {
        public int orderId;//订单Id
        public int sellerId;//卖家Id
        public int memberId;//买家Id
        public double discountPrice;//优惠价格
        public double shippingAmount;//配送费用
        public int waitingGroupNums;//待成团订单数量
        public String shipTime;//配送时间
        public String paymentName;//支付插件名称
        public String completeTime;//订单完成时间
        public String paymentMethodName;//支付方式名称
        public String shipNo;//物流单号
        public String couponList;//优惠券列表
        public String shipTown;//收货 - 乡镇
        public String promotionTags;//促销标签 json数组
        public String shippingType;//配送方式
        public String remark;//订单备注
        public String logiName;//物流名称
        public String payMoney;//实付金额
        public String paymentTime;//付款时间
        public String cancelReason;//取消原因
        public String cancelLeftTime;//取消剩余时间
        public String pingTuanStatus;//校验拼团支付状态
        public String signingTime;//收货时间
        public String giftList;//赠品列表
        public List<SkuData> skuList;//sku列表
        public String orderType;//订单类型
        public String clientType;//下单客户端
        public String shipCounty;//收货 - 县 / 县级市
        public String commentStatus;//评论状态
        public String orderStatusText;//订单状态文字
        public String tradeSn;//交易编号
        public String sellerName;//商家名称
        public String shipProvince;//收货 - 省
        public String orderStatus;//订单状态
        public String memberName;//买家用户名
        public String shipName;//收货人
        public String paymentType;//支付方式  在线支付，线下支付
        public String payStatusText;//付款状态文字
        public String createTime;//下单时间
        public String serviceStatus;//售后状态
        public String sn;//订单编号
        public String shipStatus;//配送状态
        public String shipCity;//收货 - 市
        public String shipAddr;//收货 - 详细地址
        public String shipMobile;//收货电话
        public String shipStatusText;//配送状态文字
        public String payStatus;//付款状态
        public OrderOperateAllowable orderOperateAllowableVO;//订单操作允许
        /**
         * getBytes replaces this with paid + un_paid from codMoney when the deposit is above zero,
         * and the new value stays on the object after printing.
         */
        public double orderAmount;//订单金额
        public int clerkId;//核销店员ID
        public String clerkName;//核销店员名称

        /**
         * Only values above zero are printed, as a "#n " prefix to the seller name in the receipt
         * head.
         */
        public int rank;//排队位置

        /**
         * JSON object text; getBytes reads its packPrice key as a string to print a packing-fee
         * line.
         */
        public String orderData;//额外订单数据

        public long gotoedTime;
        /**
         * Parsed by getBytes; a positive un_paid labels the receipt as cash on delivery and adds
         * deposit and balance lines.
         */
        public String codMoney;//{"paid":300,"un_paid":200}

        /**
         * One purchased SKU within an order; getBytes reads only name, categoryName, num and
         * subtotal.
         */
        public class SkuData implements Serializable {
            public int num;//数量
            public int purchaseNum;
            public int catId;//三级分类Id
            public int sellerId;//卖家Id
            public double goodsWeight;//重量
            public int goodsId;//商品Id
            public int skuId;//商品sku的Id
            public String recomtime;//收货时间
            public String shipNo;//物流单号
            public String snapshotId;//快照Id
            public String orderstatusText;//订单状态文字
            public String point;//积分
            public String goodsOperateAllowableVo;//订单详细操作
            public String returnNum;//售后数量
            public String commiPrice;//预存款提成 不同类型提成不同
            public String specList;//规格列表
            public String orderid;//订单id
            public String ordersn;//订单编号/交易编号
            public String money;//预存款金额
            public List promotionTags;//促销标签
            public List singleList;//单品赠品
            public List groupList;//组合优惠列表
            /**
             * getBytes reads this as a JSON array of objects shaped like Category and prints their
             * specValue entries in brackets after the name.
             */
            public String categoryName;//规格 json数组
            public String sellerName;//卖家名称
            public String skuSn;
            public String goodsImage;//商品图片
            public String name;//商品名称
            public String serviceStatus;//售后状态
            public double originalPrice;
            public double actualPayTotal;
            /**
             * Used for each item's amount column and, summed over all SKUs, for the goods-total
             * line.
             */
            public double subtotal;//小计
            public double purchasePrice;//商品成本价

            @Override
            public String toString() {
                return "SkuData{" +
                        "num=" + num +
                        ",purchaseNum=" + purchaseNum +
                        ",catId=" + catId +
                        ",sellerId=" + sellerId +
                        ",goodsWeight=" + goodsWeight +
                        ",goodsId=" + goodsId +
                        ",skuId=" + skuId +
                        ",recomtime=" + recomtime +
                        ",shipNo=" + shipNo +
                        ",snapshotId=" + snapshotId +
                        ",orderstatusText=" + orderstatusText +
                        ",point=" + point +
                        ",goodsOperateAllowableVo=" + goodsOperateAllowableVo +
                        ",returnNum=" + returnNum +
                        ",commiPrice=" + commiPrice +
                        ",specList=" + specList +
                        ",orderid=" + orderid +
                        ",ordersn=" + ordersn +
                        ",money=" + money +
                        ",promotionTags=" + promotionTags +
                        ",singleList=" + singleList +
                        ",groupList=" + groupList +
                        ",categoryName=" + categoryName +
                        ",sellerName=" + sellerName +
                        ",skuSn=" + skuSn +
                        ",goodsImage=" + goodsImage +
                        ",name=" + name +
                        ",serviceStatus=" + serviceStatus +
                        ",originalPrice=" + originalPrice +
                        ",actualPayTotal=" + actualPayTotal +
                        ",subtotal=" + subtotal +
                        ",purchasePrice=" + purchasePrice +
                        '}';
            }
        }

        /**
         * Boxed Booleans, so a flag absent from the data stays null rather than false; unboxing a
         * null flag throws a NullPointerException.
         */
        public class OrderOperateAllowable implements Serializable {

            public Boolean allowConfirm;//确认
            public Boolean allowEditPrice;//编辑价格
            public Boolean allowPay;//支付
            public Boolean allowShip;//发货
            public Boolean allowRog;//收货
            public Boolean allowComment;//评论
            public Boolean allowComplete;//完成
            public Boolean allowCancel;//取消订单
            public Boolean allowEditConsignee;//编辑收货人
            public Boolean allowServiceCancel;//取消售后
            public Boolean allowApplyService;//申请售后
            public Boolean allowCheckExpress;//查看物流

            @Override
            public String toString() {
                return "OrderOperateAllowable{" +
                        "allowConfirm=" + allowConfirm +
                        ",allowEditPrice=" + allowEditPrice +
                        ",allowPay=" + allowPay +
                        ",allowShip=" + allowShip +
                        ",allowRog=" + allowRog +
                        ",allowComment=" + allowComment +
                        ",allowComplete=" + allowComplete +
                        ",allowCancel=" + allowCancel +
                        ",allowEditConsignee=" + allowEditConsignee +
                        ",allowServiceCancel=" + allowServiceCancel +
                        ",allowApplyService=" + allowApplyService +
                        ",allowCheckExpress=" + allowCheckExpress +
                        '}';
            }
        }

        /**
         * Lists the fields up to orderAmount; clerkId, clerkName, rank, orderData, gotoedTime and
         * codMoney are left out.
         */
        @Override
        public String toString() {
            return "BillPage{" +
                    "orderId=" + orderId +
                    ",sellerId=" + sellerId +
                    ",memberId=" + memberId +
                    ",discountPrice=" + discountPrice +
                    ",shippingAmount=" + shippingAmount +
                    ",waitingGroupNums=" + waitingGroupNums +
                    ",shipTime=" + shipTime +
                    ",paymentName=" + paymentName +
                    ",completeTime=" + completeTime +
                    ",paymentMethodName=" + paymentMethodName +
                    ",shipNo=" + shipNo +
                    ",couponList=" + couponList +
                    ",shipTown=" + shipTown +
                    ",promotionTags=" + promotionTags +
                    ",shippingType=" + shippingType +
                    ",remark=" + remark +
                    ",logiName=" + logiName +
                    ",payMoney=" + payMoney +
                    ",paymentTime=" + paymentTime +
                    ",cancelReason=" + cancelReason +
                    ",cancelLeftTime=" + cancelLeftTime +
                    ",pingTuanStatus=" + pingTuanStatus +
                    ",signingTime=" + signingTime +
                    ",giftList=" + giftList +
                    ",skuList=" + skuList +
                    ",orderType=" + orderType +
                    ",clientType=" + clientType +
                    ",shipCounty=" + shipCounty +
                    ",commentStatus=" + commentStatus +
                    ",orderStatusText=" + orderStatusText +
                    ",tradeSn=" + tradeSn +
                    ",sellerName=" + sellerName +
                    ",shipProvince=" + shipProvince +
                    ",orderStatus=" + orderStatus +
                    ",memberName=" + memberName +
                    ",shipName=" + shipName +
                    ",paymentType=" + paymentType +
                    ",payStatusText=" + payStatusText +
                    ",createTime=" + createTime +
                    ",serviceStatus=" + serviceStatus +
                    ",sn=" + sn +
                    ",shipStatus=" + shipStatus +
                    ",shipCity=" + shipCity +
                    ",shipAddr=" + shipAddr +
                    ",shipMobile=" + shipMobile +
                    ",shipStatusText=" + shipStatusText +
                    ",payStatus=" + payStatus +
                    ",orderOperateAllowableVO=" + orderOperateAllowableVO +
                    ",orderAmount=" + orderAmount +
                    '}';
        }

        /*打印小票获取打印内容*/
        public byte[] getBytes(PrintParam param) {
            // Starts empty and is rebuilt by each ByteUtil.addByte call with the accumulated bytes
            // passed first, so sections follow the order of the if blocks below; if encoding fails
            // midway, the part built so far is returned.
            byte[] bytes = {};
            try {
                /*订金、尾款处理*/
                double paid = 0, unPaid = 0;
                // Deposit and balance are parsed first because they change orderAmount and the
                // status text used by later sections. For example, {"paid":300,"un_paid":200}
                // gives paid 300, unPaid 200 and orderAmount 500. Bad JSON or a missing key is
                // only logged; paid may already be set while unPaid stays 0.
                if (!TextUtils.isEmpty(codMoney)) {
                    try {
                        JSONObject js = new JSONObject(codMoney);
                        paid = js.getDouble("paid");
                        unPaid = js.getDouble("un_paid");
                        // Only a positive deposit overrides orderAmount; with paid 0 the stored
                        // total is kept even if un_paid is set.
                        if (paid > 0) {
                            orderAmount = paid + unPaid;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (param.head) {
                    // Large bold centred title; rank 3 puts "#3 " before sellerName, and a null
                    // sellerName prints as "null" through string concatenation.
                    bytes = ByteUtil.addByte(bytes, ALIGN_CENTER, BOLD, TEXT_TITLE_SIZE, ((rank > 0 ? "#" + rank + " " : "") + sellerName).getBytes("GBK"), LINE_FEED, LINE_FEED);
                    // A positive unPaid replaces the order status text with the cash-on-delivery
                    // label.
                    bytes = ByteUtil.addByte(bytes, ALIGN_CENTER, BOLD_CANCEL, ("" + (unPaid > 0 ? "货到付款" : orderStatusText)).getBytes("GBK"), LINE_FEED, LINE_FEED);
                    bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, TEXT_NORMAL_SIZE, ("订单号：" + sn).getBytes("GBK"), LINE_FEED, ("下单时间：" + createTime).getBytes("GBK"), LINE_FEED);
                }
                if (param.customer) {
                    // Province, city, county and town are joined with no separator, each passed
                    // through stringOfValue, then shipAddr is appended unless isNull rejects it.
                    String address = (stringOfValue(shipProvince) + stringOfValue(shipCity) + stringOfValue(shipCounty) + stringOfValue(shipTown)) +
                            (isNull(shipAddr) ? "" : shipAddr);
                    bytes = ByteUtil.addByte(bytes, TEXT_TITLE_SIZE, ALIGN_LEFT, BOLD_CANCEL, ("收货人：" + shipName).getBytes("GBK"),
                            LINE_FEED, ("收货电话：" + shipMobile).getBytes("GBK"), LINE_FEED, ("收货地址：" + address).getBytes("GBK"), LINE_FEED);
                }

                if (param.commodity) {
                    // Column header for name, quantity and amount, with DROPLINE emitted before it
                    // as a divider.
                    bytes = ByteUtil.addByte(bytes, TEXT_NORMAL_SIZE, BOLD_CANCEL, DROPLINE, ALIGN_LEFT, "名称                数量    金额".getBytes("GBK"), LINE_FEED);
                    // Precondition: skuList is non-null whenever commodity or total is set, since
                    // size() and the for-each would throw and only UnsupportedEncodingException is
                    // caught.
                    for (int i = 0; i < skuList.size(); i++) {
                        String content = skuList.get(i).name;
                        if (skuList.get(i).categoryName != null) {
                            try {
                                // Each element is turned into a Category via Gson and its
                                // specValue is added with single spaces between values; values Red
                                // and XL turn "Shirt" into "Shirt[Red XL]". An empty specValue
                                // still keeps its separator, and an empty array gives "[]".
                                JSONArray array = new JSONArray(skuList.get(i).categoryName);
                                StringBuffer ges = new StringBuffer();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject otObj = array.getJSONObject(j);
                                    String categoryContent = "";
                                    Category category = new Gson().fromJson(otObj.toString(), Category.class);
                                    if (category != null && !isNull(category.specValue)) {
                                        categoryContent = category.specValue;
                                    }
                                    ges.append(categoryContent + (j == array.length() - 1 ? "" : " "));
                                }
                                // Appended only after the whole array has parsed, so a
                                // JSONException at any element leaves the plain name.
                                content += "[" + ges + "]";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // numToPriceStr formats the subtotal and the yen sign is added here.
                        String money = "￥" + NumberUtils.numToPriceStr(skuList.get(i).subtotal);
                        String number = "x" + skuList.get(i).num;
                        // value holds the quantity and amount meant to sit at the right edge, such
                        // as "  x2  ￥" followed by the formatted subtotal.
                        String value = "  " + number + "  " + money;
                        // The byte length of DROPLINE serves as the line width, and both strings
                        // are measured with getByteLength rather than by character count. With
                        // width 32 and a 12-byte value, content over 20 bytes gets its own line
                        // and the value follows after 20 bytes of padding. Content of 14 bytes
                        // gets 6 bytes of padding on the same line.
                        if (getByteLength(content) > DROPLINE.length - getByteLength(value)) {
                            bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, content.getBytes("GBK"), LINE_FEED);
                            int byteLength = DROPLINE.length - getByteLength(value);
                            bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, (ByteUtil.getEmptyStr(byteLength) + value).getBytes("GBK"), LINE_FEED);
                        } else {
                            int byteLength = DROPLINE.length - getByteLength(content) - getByteLength(value);
                            bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, content.getBytes("GBK"), (ByteUtil.getEmptyStr(byteLength) + value).getBytes("GBK"), LINE_FEED);
                        }
                    }

                    /*列表备注*/
                    if (!TextUtils.isEmpty(remark)) {
                        // The remark is printed only inside the item section and only when
                        // non-empty, in bold after a blank line.
                        bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, BOLD, LINE_FEED, ("备注：" + remark).getBytes("GBK"), LINE_FEED);
                    }
                    bytes = ByteUtil.addByte(bytes, TEXT_NORMAL_SIZE, DROPLINE, LINE_FEED);
                }

                if (param.total) {
                    // The goods total is recomputed as the sum of the SKU subtotals rather than
                    // read from a field, so it can differ from the printed orderAmount.
                    double count = 0;
                    for (SkuData skuData : skuList) {
                        count += skuData.subtotal;
                    }
                    bytes = ByteUtil.addByte(bytes, TEXT_NORMAL_SIZE, BOLD_CANCEL, ALIGN_LEFT, ("商品总价：￥" + NumberUtils.numToPriceStr(count)).getBytes("GBK"), LINE_FEED,
                            ALIGN_LEFT, ("优惠价格：￥" + NumberUtils.numToPriceStr(discountPrice)).getBytes("GBK"), LINE_FEED);

                    /*显示打包费用*/
                    if (orderData != null) {
                        try {
                            // packPrice is printed exactly as given, not through numToPriceStr. A
                            // missing key, bad JSON or a non-numeric value is logged and the line
                            // is left out, and a value of 0 or below leaves it out too.
                            JSONObject jsObj = new JSONObject(orderData);
                            String packPrice = jsObj.getString("packPrice");
                            double priceD = Double.parseDouble(packPrice);
                            if (priceD > 0) {
                                bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, ("打包费用：￥" + packPrice).getBytes("GBK"), LINE_FEED);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Precondition: paymentType and orderStatus are non-null, since equals is
                    // called on them. Any paymentType other than ONLINE prints as offline payment.
                    // The channel shows unpaid when orderStatus is CONFIRM or paymentMethodName is
                    // null.
                    bytes = ByteUtil.addByte(bytes, TEXT_NORMAL_SIZE, BOLD_CANCEL, ALIGN_LEFT, ("运费价格：￥" + NumberUtils.numToPriceStr(shippingAmount)).getBytes("GBK"), LINE_FEED,
                            ALIGN_LEFT, ("订单价格：￥" + NumberUtils.numToPriceStr(orderAmount)).getBytes("GBK"), LINE_FEED,
                            ALIGN_LEFT, ("付款方式：" + (paymentType.equals("ONLINE") ? "在线支付" : "线下支付")).getBytes("GBK"), LINE_FEED,
                            ALIGN_LEFT, ("付款渠道：" + ((orderStatus.equals("CONFIRM") || paymentMethodName == null) ? "未支付" : paymentMethodName)).getBytes("GBK"), LINE_FEED);

                    /*显示定金尾款*/
                    if (unPaid > 0) {
                        // Deposit and balance lines appear only when codMoney gave a positive
                        // un_paid, printing 300 and 200 for the sample above.
                        bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, ("订金金额：￥" + NumberUtils.numToPriceStr(paid)).getBytes("GBK"), LINE_FEED);
                        bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, ("尾款金额：￥" + NumberUtils.numToPriceStr(unPaid)).getBytes("GBK"), LINE_FEED);
                    }

                    // Precondition: payStatus is non-null. The actual-payment line appears only
                    // for PAY_YES or PAY_PARTIAL with a non-empty payMoney, and payMoney must
                    // parse as a number because NumberFormatException is not caught.
                    if ((payStatus.equals("PAY_YES") || payStatus.equals("PAY_PARTIAL")) && !TextUtils.isEmpty(payMoney)) {
                        bytes = ByteUtil.addByte(bytes, ALIGN_LEFT, ("实际支付：￥" + NumberUtils.numToPriceStr(Double.parseDouble(payMoney))).getBytes("GBK"), LINE_FEED);
                    }
                    bytes = ByteUtil.addByte(bytes, TEXT_NORMAL_SIZE, BOLD_CANCEL, DROPLINE, LINE_FEED);
                }

                if (param.store) {
                    // Store details come from the shared StoreInfo instance rather than the order,
                    // so they reflect whichever store is loaded; the address is built the same way
                    // as the customer's.
                    String address = (stringOfValue(StoreInfo.getInstance().shopProvince) + stringOfValue(StoreInfo.getInstance().shopCity)
                            + stringOfValue(StoreInfo.getInstance().shopCounty) + stringOfValue(StoreInfo.getInstance().shopTown)) +
                            (isNull(StoreInfo.getInstance().shopAdd) ? "" : StoreInfo.getInstance().shopAdd);
                    bytes = ByteUtil.addByte(bytes, TEXT_NORMAL_SIZE, BOLD_CANCEL, ALIGN_LEFT, ("店铺电话：" + StoreInfo.getInstance().linkPhone).getBytes("GBK"),
                            LINE_FEED, ALIGN_LEFT, ("店铺地址：" + address).getBytes("GBK"), LINE_FEED,
                            DROPLINE, LINE_FEED);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Nothing is sent to a printer here; the caller receives the combined bytes.
            return bytes;
        }

    }
}
