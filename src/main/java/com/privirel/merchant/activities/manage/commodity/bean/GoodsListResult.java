/*
 * Describes the entries of a paged goods listing. GoodsListResult fixes the element type of
 * BasePageResult to its own inner class GoodsList, a flat record of public fields that callers
 * fill and read directly. No method here reads or checks those fields; the only behaviour is a
 * toString that prints them on one line.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import com.privirel.merchant.bean.BasePageResult;

import java.io.Serializable;
import java.util.Map;

/**
 * Supplies GoodsList as the type argument of BasePageResult, so whatever that base class holds per
 * page is typed as GoodsList entries.
 */
public class GoodsListResult extends BasePageResult<GoodsListResult.GoodsList> {

    /**
     * This is an inner, non-static class, so every instance carries a hidden reference to an
     * enclosing GoodsListResult. Java code that creates one needs an outer instance (outer.new
     * GoodsList()), and Java serialization writes that enclosing object along with the entry.
     */
    public class GoodsList implements Serializable {
        /**
         * Numeric fields such as this one start at 0 when not assigned, so this class alone cannot
         * tell a zero value from an unset one. String fields start at null.
         */
        public int goodsId;
        /**
         * Prices, costs, grades and weights are doubles, so decimal amounts are binary
         * approximations (0.1 + 0.2 gives 0.30000000000000004). toString prints whole values with
         * a trailing .0, such as 25.0.
         */
        public double price;
        public String goodsName;
        /**
         * This is a raw Map with no type parameters, so keys and values come back as plain Objects
         * and callers must cast what they read. toString prints it through the map's own toString,
         * or as null if it is unset.
         */
        public Map params;
        public String goodsParams;
        public String brandId;
        public String sn;
        public String intro;
        public String parameterGroupList;
        public int categoryId;
        public String categoryPath;
        public int priority;
        public String big;
        public int shopCatId;
        public int marketEnable;
        public int lastModify;
        public int disabled;
        public int templateId;
        public String updateBy;
        public String underMessage;
        public String original;
        public String metaDescription;
        public int buyCount;
        public int isAuth;
        public int haveSpec;
        public String authMessage;
        public String goodsType;
        public int sellerId;
        public String sellerName;
        public String point;
        /**
         * This is a separate field from the String updatetime below. Java names are
         * case-sensitive, so both exist independently and each is set and printed on its own.
         */
        public String updateTime;
        public String goodsOff;
        public String orderByColumn;
        /**
         * This field is an int, while createtime, which differs only in letter case, is a separate
         * String field. Both are kept and printed independently.
         */
        public int createTime;
        public String categoryName;
        public double grade;
        public double weight;
        public int viewCount;
        public String exchange;
        public String thumbnail;
        public double mktprice;
        public int quantity;
        public String small;
        public double cost;
        public String metaKeywords;
        public int enableQuantity;
        public String pageNum;
        public int goodsTransfeeCharge;
        public String pageSize;
        public String createBy;
        public String searchValue;
        public String beginTime;
        public String categoryIds;
        public int commentNum;
        public String createtime;
        public String eids;
        public String endp;
        public String endtime;
        public String esGoodsGalleries;
        public String esGoodsParams;
        public String esParameterGroups;
        public String esParametersList;
        public String esShopDetails;
        public String falseBuyCount;
        public String goodsParamsList;
        public String goodsmake;
        public String ids;
        public String longList;
        public String pageTitle;
        public String remark;
        public String selfOperated;
        public String skuList;
        public String sort;
        public String startp;
        public String updatetime;
        public String waring;

        /**
         * Builds one line of the form GoodsList{haveSpec=0,templateId=3,...,params={...}} by plain
         * string concatenation. The int and double fields come first, then the String fields, and
         * params comes last. Null references print as the text null. Each call builds a fresh
         * string from all the fields it names, so calling it on every entry of a large list costs
         * that many full rebuilds.
         */
        @Override
        public String toString() {
            return "GoodsList{" +
                    "haveSpec=" + haveSpec +
                    ",templateId=" + templateId +
                    ",sellerId=" + sellerId +
                    ",price=" + price +
                    ",mktprice=" + mktprice +
                    ",weight=" + weight +
                    ",priority=" + priority +
                    ",commentNum=" + commentNum +
                    ",shopCatId=" + shopCatId +
                    ",grade=" + grade +
                    ",goodsId=" + goodsId +
                    ",enableQuantity=" + enableQuantity +
                    ",isAuth=" + isAuth +
                    ",disabled=" + disabled +
                    ",viewCount=" + viewCount +
                    ",marketEnable=" + marketEnable +
                    ",buyCount=" + buyCount +
                    ",cost=" + cost +
                    ",quantity=" + quantity +
                    ",lastModify=" + lastModify +
                    ",createTime=" + createTime +
                    ",goodsTransfeeCharge=" + goodsTransfeeCharge +
                    ",categoryId=" + categoryId +
                    ",selfOperated=" + selfOperated +
                    ",underMessage=" + underMessage +
                    ",startp=" + startp +
                    ",goodsParamsList=" + goodsParamsList +
                    ",goodsParams=" + goodsParams +
                    ",pageTitle=" + pageTitle +
                    ",pageSize=" + pageSize +
                    ",esGoodsParams=" + esGoodsParams +
                    ",metaDescription=" + metaDescription +
                    ",esParametersList=" + esParametersList +
                    ",beginTime=" + beginTime +
                    ",eids=" + eids +
                    ",categoryPath=" + categoryPath +
                    ",sort=" + sort +
                    ",goodsOff=" + goodsOff +
                    ",brandId=" + brandId +
                    ",ids=" + ids +
                    ",exchange=" + exchange +
                    ",esGoodsGalleries=" + esGoodsGalleries +
                    ",skuList=" + skuList +
                    ",remark=" + remark +
                    ",orderByColumn=" + orderByColumn +
                    ",categoryName=" + categoryName +
                    ",point=" + point +
                    ",metaKeywords=" + metaKeywords +
                    ",updateBy=" + updateBy +
                    ",endp=" + endp +
                    ",createtime=" + createtime +
                    ",esShopDetails=" + esShopDetails +
                    ",esParameterGroups=" + esParameterGroups +
                    ",authMessage=" + authMessage +
                    ",waring=" + waring +
                    ",endtime=" + endtime +
                    ",updateTime=" + updateTime +
                    ",pageNum=" + pageNum +
                    ",longList=" + longList +
                    ",goodsmake=" + goodsmake +
                    ",createBy=" + createBy +
                    ",categoryIds=" + categoryIds +
                    ",parameterGroupList=" + parameterGroupList +
                    ",updatetime=" + updatetime +
                    ",searchValue=" + searchValue +
                    ",small=" + small +
                    ",big=" + big +
                    ",intro=" + intro +
                    ",goodsName=" + goodsName +
                    ",thumbnail=" + thumbnail +
                    ",goodsType=" + goodsType +
                    ",sellerName=" + sellerName +
                    ",sn=" + sn +
                    ",original=" + original +
                    ",params=" + params +
                    "}";
        }
    }
}
