/*
 * Holds one page of draft records through BasePageResult. Each Draft is a flat set of public
 * fields with no parsing helpers. skuList and goodsSkuMemberGradeJson, which ComDraftDeatil turns
 * into objects, stay plain strings here, so any caller that needs rows or grade prices from a
 * Draft has to parse that text itself.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import com.privirel.merchant.bean.BasePageResult;

import java.io.Serializable;

public class DraftsResult extends BasePageResult<DraftsResult.Draft> {

    /**
     * Declared without static, so each Draft holds a reference to an enclosing DraftsResult. Java
     * serialization of a Draft therefore also writes that outer object, and it fails if the outer
     * object is not serializable.
     */
    public class Draft implements Serializable {

        public int sellerId;

        public String sellerName;

        public long createTime;

        public int categoryId;

        public String categoryName;

        public String categoryIds;

        public String goodsType;

        public String sn;

        public String goodsName;

        /**
         * A String here, while ComDraftDeatil.brandId is an int.
         */
        public String brandId;

        public String pageTitle;

        public String metaKeywords;

        public String metaDescription;

        public String intro;

        public String goodsParamsList;

        public String goodsParams;

        public String remark;

        public int templateId;

        public int goodsTransfeeCharge;

        public double mktprice;

        public double cost;

        public double price;

        public double weight;

        public double quantity;

        /**
         * Kept as raw text, whereas ComDraftDeatil.skuList is a List<SkuList>.
         */
        public String skuList;

        public int haveSpec;

        public String paramsList;

        public int shopCatId;

        public String shopCatPath;

        public double exchangeMoney;

        public int exchangePoint;

        public String exchangeCategoryId;

        public String goodsSkuMemberGradeJson;

        public String catids;

        public String goodsGalleries;

        public String original;

        public String esGoodsGalleries;

        public int draftGoodsId;

        @Override
        public String toString() {
            // Prints every field of Draft in one line, numeric fields first and text fields after.
            return "Drafts{" +
                    "exchangeMoney=" + exchangeMoney +
                    ",haveSpec=" + haveSpec +
                    ",templateId=" + templateId +
                    ",sellerId=" + sellerId +
                    ",price=" + price +
                    ",mktprice=" + mktprice +
                    ",weight=" + weight +
                    ",exchangePoint=" + exchangePoint +
                    ",shopCatId=" + shopCatId +
                    ",draftGoodsId=" + draftGoodsId +
                    ",quantity=" + quantity +
                    ",cost=" + cost +
                    ",createTime=" + createTime +
                    ",goodsTransfeeCharge=" + goodsTransfeeCharge +
                    ",categoryId=" + categoryId +
                    ",goodsParamsList=" + goodsParamsList +
                    ",pageTitle=" + pageTitle +
                    ",goodsParams=" + goodsParams +
                    ",metaDescription=" + metaDescription +
                    ",intro=" + intro +
                    ",brandId=" + brandId +
                    ",esGoodsGalleries=" + esGoodsGalleries +
                    ",skuList=" + skuList +
                    ",remark=" + remark +
                    ",categoryName=" + categoryName +
                    ",paramsList=" + paramsList +
                    ",metaKeywords=" + metaKeywords +
                    ",shopCatPath=" + shopCatPath +
                    ",goodsGalleries=" + goodsGalleries +
                    ",catids=" + catids +
                    ",exchangeCategoryId=" + exchangeCategoryId +
                    ",original=" + original +
                    ",categoryIds=" + categoryIds +
                    ",goodsSkuMemberGradeJson=" + goodsSkuMemberGradeJson +
                    ",goodsName=" + goodsName +
                    ",goodsType=" + goodsType +
                    ",sellerName=" + sellerName +
                    ",sn=" + sn +
                    ",}";
        }
    }

}
