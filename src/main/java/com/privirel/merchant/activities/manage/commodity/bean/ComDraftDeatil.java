/*
 * Holds one saved product draft, with its fields placed directly on the result type and its
 * variant rows in skuList as SkuList objects. Member-grade prices, on the draft and on each row,
 * and each row's specifications are stored as JSON text. They are parsed by Gson on first request
 * and cached in private fields, which setters can replace without touching the text. Each toString
 * reads raw fields only, so it never triggers a parse.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privirel.merchant.bean.BaseApiResult;

import java.util.List;

/**
 * The BaseApiResult type parameter is String, while the draft's data live in this class's own
 * fields rather than in that payload.
 */
public class ComDraftDeatil extends BaseApiResult<String> {

    /**
     * Declared without static, so each SkuList belongs to an enclosing ComDraftDeatil instance.
     * Unlike ComDetails.GoodsSku, its price, weight, quantity and packagingFee have no -1 starting
     * value, so a missing value reads as 0.
     */
    public class SkuList {
        public double packagingFee;
        public int packagingShare;

        public double quantity;
        public double cost;
        public double price;
        public double weight;
        public int draftSkuId;
        public int draftGoodsId;
        public String goodsSkuMemberGradeVO;
        public String specList;
        public String specs;
        public String goodsSkuMemberGradeJson;
        public String sn;

        private List<Specification> specifications;

        /**
         * Same lazy pattern as GoodsSku.getSpecifications. Null or empty specs gives null, and a
         * parsed list is reused even after specs changes.
         */
        public List<Specification> getSpecifications() {
            if (specifications == null && !TextUtils.isEmpty(specs)) {
                specifications = new Gson().fromJson(specs, new TypeToken<List<Specification>>(){}.getType());
            }
            return specifications;
        }

        public void setSpecifications(List<Specification> specifications) {
            this.specifications = specifications;
        }

        private List<VipGradePrice> vipGradePrices;

        public void setVipGradePrices(List<VipGradePrice> vipGradePrices) {
            this.vipGradePrices = vipGradePrices;
        }

        /**
         * Returns null for null or empty text. The literal "null" also ends as null, because Gson
         * returns null for it and the cache stays unset, so each later call parses again.
         */
        public List<VipGradePrice> getVipGradePrices() {
            if (vipGradePrices == null && !TextUtils.isEmpty(goodsSkuMemberGradeJson)) {
                vipGradePrices = new Gson().fromJson(goodsSkuMemberGradeJson, new TypeToken<List<VipGradePrice>>(){}.getType());
            }
            return vipGradePrices;
        }

        @Override
        public String toString() {
            // Leaves out packagingFee, packagingShare and the parsed lists.
            return "SkuList{" +
                    "quantity=" + quantity +
                    ",cost=" + cost +
                    ",price=" + price +
                    ",weight=" + weight +
                    ",draftSkuId=" + draftSkuId +
                    ",draftGoodsId=" + draftGoodsId +
                    ",goodsSkuMemberGradeVO=" + goodsSkuMemberGradeVO +
                    ",specList=" + specList +
                    ",specs=" + specs +
                    ",goodsSkuMemberGradeJson=" + goodsSkuMemberGradeJson +
                    ",sn=" + sn +
                    "}";
        }
    }

    public int haveSpec;
    public List<SkuList> skuList;
    private List<VipGradePrice> vipGradePrices;

    public void setVipGradePrices(List<VipGradePrice> vipGradePrices) {
        this.vipGradePrices = vipGradePrices;
    }

    /**
     * Reads the draft-level goodsSkuMemberGradeJson declared just below, not any row's text. It
     * returns null when that text is null or empty.
     */
    public List<VipGradePrice> getVipGradePrices() {
        if (vipGradePrices == null && !TextUtils.isEmpty(goodsSkuMemberGradeJson)) {
            vipGradePrices = new Gson().fromJson(goodsSkuMemberGradeJson, new TypeToken<List<VipGradePrice>>(){}.getType());
        }
        return vipGradePrices;
    }
    public String goodsSkuMemberGradeJson;
    /** A double, as in DraftsResult.Draft, so an amount such as 12.5 is read whole. */
    public double exchangeMoney;
    public int exchangePoint;
    public String exchangeCategoryId;
    public String original;

    public double mktprice;

    public double cost;
    public double quantity;

    public double price;
    public double weight;
    public double packagingFee;
    public int packagingShare;
    public String goodsGalleries;
    public String esGoodsGalleries;
    public String paramsList;
    public String intro;
    public int goodsTransfeeCharge;
    public int templateId;
    public String goodsName;
    public int shopCatId;
    public String shopCatPath;
    public String catids;
    public String categoryIds;
    public int sellerId;
    public String sellerName;
    public long createTime;
    /**
     * An int here, whereas DraftsResult.Draft.brandId and ComDetails.brandId are Strings.
     */
    public int brandId;
    public int categoryId;
    public String categoryName;
    public int draftGoodsId;
    public String sn;

    public String goodsType;

    @Override
    public String toString() {
        // Leaves out packagingFee, packagingShare and the cached vipGradePrices. skuList is
        // printed through each SkuList.toString.
        return "ComDraftDeatil{" +
                "exchangeMoney=" + exchangeMoney +
                ",haveSpec=" + haveSpec +
                ",templateId=" + templateId +
                ",sellerId=" + sellerId +
                ",price=" + price +
                ",draftGoodsId=" + draftGoodsId +
                ",mktprice=" + mktprice +
                ",quantity=" + quantity +
                ",cost=" + cost +
                ",weight=" + weight +
                ",exchangePoint=" + exchangePoint +
                ",shopCatId=" + shopCatId +
                ",createTime=" + createTime +
                ",goodsTransfeeCharge=" + goodsTransfeeCharge +
                ",brandId=" + brandId +
                ",categoryId=" + categoryId +
                ",esGoodsGalleries=" + esGoodsGalleries +
                ",paramsList=" + paramsList +
                ",intro=" + intro +
                ",shopCatPath=" + shopCatPath +
                ",goodsGalleries=" + goodsGalleries +
                ",catids=" + catids +
                ",exchangeCategoryId=" + exchangeCategoryId +
                ",original=" + original +
                ",goodsSkuMemberGradeJson=" + goodsSkuMemberGradeJson +
                ",sellerName=" + sellerName +
                ",categoryName=" + categoryName +
                ",sn=" + sn +
                ",goodsName=" + goodsName +
                ",goodsType=" + goodsType +
                ",categoryIds=" + categoryIds +
                ",skuList=" + skuList +
                "}";
    }
}
