/*
 * Holds the decoded reply for one product's full details. The result type carries one ComDetails,
 * which nests the shop record (EsShopDetail), the variant rows (GoodsSku) and the image rows
 * (Gallery). Most data sit in public fields. Member-grade prices and variant specifications arrive
 * as JSON text, and getters turn them into lists with Gson only when first asked, caching the
 * result in a private field. Setters replace that cache without touching the source text. Each
 * toString reads fields directly, never through a getter, so logging an object never starts a
 * parse.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privirel.merchant.bean.BaseApiResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the type parameter of BaseApiResult to ComDetails, so the payload of this result is a
 * single product detail record.
 */
public class ComDetailsResult extends BaseApiResult<ComDetailsResult.ComDetails> {

    /**
     * Static nested, so it can be created without an outer ComDetailsResult. The nested types it
     * keeps in fields (EsShopDetail, GoodsSku, Gallery) are Serializable too, so the record can go
     * through Java serialization.
     */
    public static class ComDetails implements Serializable {
        public int goodsId;
        public String goodsName;
        public String sn;
        public String brandId;
        public String brandName;
        public int categoryId;
        public String categoryIds;
        public String categoryName;
        public int sellerId;
        public String sellerName;
        public String memberName;
        public String memberPrice;
        public String categoryPath;
        /**
         * Prices, stock and weight are doubles at this level, while GoodsSku.enableQuantity is an
         * int, so the same stock figure has different types on the product and on its variants.
         */
        public double mktprice;
        public double cost;
        public double price;
        public double quantity;
        public double enableQuantity;
        public double weight;
        public int marketEnable;
        public int disabled;
        public int goodsOff;
        public int priority;
        public String thumbnail;
        public String small;
        public String big;
        public String original;
        public long createTime;
        public String groundingTime;
        public int lastModify;
        public int viewCount;
        public int buyCount;
        public String exchange;
        public int commentNum;
        public String remark;
        public String intro;
        public double grade;
        public String ids;
        public String goodsParams;
        public String goodsType;
        public String startp;
        public String endp;
        public String catids;
        public String sort;
        public String eids;
        public String longList;
        public int haveSpec;
        /**
         * Starts at -1 instead of 0. When the object is made by its constructor and no fee is
         * assigned later, -1 remains and can be told apart from a real fee of 0. packagingShare
         * below has no initializer and starts at 0.
         */
        public double packagingFee = -1;
        public int packagingShare;

        public int templateId;

        public String selfOperated;
        public String waring;
        public int goodsTransfeeCharge;
        public int isAuth;
        public String isAuthArray;
        public String authMessage;
        public String metaKeywords;
        public String metaDescription;
        public String underMessage;
        public String point;
        /**
         * Raw JSON text for the member-grade prices, read by getVipGradePrices. toString prints
         * this text, not the parsed list.
         */
        public String goodsSkuMemberGradeJson;
        public String skuList;
        public String parameterGroupList;
        public String goodsParamsList;
        public String esParametersList;
        public String esParameterGroups;
        public String esGoodsGalleries;
        public String esGoodsParams;
        public String shopLng;
        public String shopLat;
        public int shopCatId;
        public String goodsmake;


        public List<Gallery> galleryList;
        public EsShopDetail esShopDetails;
        public List<GoodsSku> goodsSku;
        /**
         * Cache for the parsed goodsSkuMemberGradeJson. Null means either not parsed yet or parsed
         * to nothing, and in both cases the next getter call tries again.
         */
        private List<VipGradePrice> vipGradePrices;

        /**
         * Replaces the cached list but leaves goodsSkuMemberGradeJson as it was, so the text and
         * the list can differ afterwards. Passing null clears the cache, and the next
         * getVipGradePrices call parses the text again.
         */
        public void setVipGradePrices(List<VipGradePrice> vipGradePrices) {
            this.vipGradePrices = vipGradePrices;
        }

        /**
         * Parses only while the cache is null and the text is not empty, then keeps the result.
         * Null or "" gives null. "[]" gives an empty list, which is cached. The text "null" makes
         * Gson return null, so nothing is cached and every later call parses again. Malformed text
         * makes Gson throw, and that exception reaches the caller. Unlike
         * GoodsSku.getVipGradePrices, this version can return null.
         */
        public List<VipGradePrice> getVipGradePrices() {
            if (vipGradePrices == null && !TextUtils.isEmpty(goodsSkuMemberGradeJson)) {
                // The anonymous TypeToken subclass keeps the generic type List<VipGradePrice> at
                // runtime. With a plain List.class, Gson would have no element type and would
                // build maps instead of VipGradePrice objects.
                vipGradePrices = new Gson().fromJson(goodsSkuMemberGradeJson, new TypeToken<List<VipGradePrice>>(){}.getType());
            }
            return vipGradePrices;
        }

        @Override
        public String toString() {
            // Leaves out packagingFee, packagingShare and the cached vipGradePrices.
            // esShopDetails, galleryList and goodsSku are printed through their own toString
            // methods, so a single call dumps the whole nested tree.
            return "ComDetail{" +
                    "enableQuantity=" + enableQuantity +
                    ",goodsTransfeeCharge=" + goodsTransfeeCharge +
                    ",isAuth=" + isAuth +
                    ",sellerId=" + sellerId +
                    ",goodsOff=" + goodsOff +
                    ",shopCatId=" + shopCatId +
                    ",createTime=" + createTime +
                    ",buyCount=" + buyCount +
                    ",goodsId=" + goodsId +
                    ",weight=" + weight +
                    ",priority=" + priority +
                    ",grade=" + grade +
                    ",haveSpec=" + haveSpec +
                    ",commentNum=" + commentNum +
                    ",lastModify=" + lastModify +
                    ",categoryId=" + categoryId +
                    ",marketEnable=" + marketEnable +
                    ",disabled=" + disabled +
                    ",quantity=" + quantity +
                    ",templateId=" + templateId +
                    ",viewCount=" + viewCount +
                    ",startp=" + startp +
                    ",isAuthArray=" + isAuthArray +
                    ",authMessage=" + authMessage +
                    ",intro=" + intro +
                    ",esGoodsGalleries=" + esGoodsGalleries +
                    ",categoryIds=" + categoryIds +
                    ",eids=" + eids +
                    ",longList=" + longList +
                    ",shopLat=" + shopLat +
                    ",brandName=" + brandName +
                    ",sort=" + sort +
                    ",shopLng=" + shopLng +
                    ",brandId=" + brandId +
                    ",metaDescription=" + metaDescription +
                    ",ids=" + ids +
                    ",exchange=" + exchange +
                    ",parameterGroupList=" + parameterGroupList +
                    ",remark=" + remark +
                    ",memberPrice=" + memberPrice +
                    ",esGoodsParams=" + esGoodsParams +
                    ",goodsParamsList=" + goodsParamsList +
                    ",metaKeywords=" + metaKeywords +
                    ",selfOperated=" + selfOperated +
                    ",point=" + point +
                    ",esParametersList=" + esParametersList +
                    ",endp=" + endp +
                    ",esParameterGroups=" + esParameterGroups +
                    ",goodsSkuMemberGradeJson=" + goodsSkuMemberGradeJson +
                    ",catids=" + catids +
                    ",waring=" + waring +
                    ",memberName=" + memberName +
                    ",goodsmake=" + goodsmake +
                    ",skuList=" + skuList +
                    ",categoryPath=" + categoryPath +
                    ",goodsParams=" + goodsParams +
                    ",esShopDetails=" + esShopDetails +
                    ",galleryList=" + galleryList +
                    ",small=" + small +
                    ",big=" + big +
                    ",categoryName=" + categoryName +
                    ",sellerName=" + sellerName +
                    ",goodsName=" + goodsName +
                    ",thumbnail=" + thumbnail +
                    ",underMessage=" + underMessage +
                    ",sn=" + sn +
                    ",original=" + original +
                    ",groundingTime=" + groundingTime +
                    ",goodsType=" + goodsType +
                    ",goodsSku=" + goodsSku +
                    ",price=" + price +
                    ",mktprice=" + mktprice +
                    ",cost=" + cost +
                    "}";
        }

        /**
         * Declared without static, unlike GoodsSku and Gallery. Each EsShopDetail therefore
         * belongs to an enclosing ComDetails instance and cannot be created without one. It holds
         * the shop's profile, address, licence and bank values as plain fields, with no logic
         * besides toString.
         */
        public class EsShopDetail implements Serializable {

            public int id;
            public String shopname;

            public int shopLevel;
            public int shopLevelApply;
            public int step;
            /**
             * createtime and endtime here, and createTime and updateTime/updatetime further down,
             * are separate fields that differ only in letter case. Nothing in this class copies
             * one into another.
             */
            public String createtime;
            public String endtime;
            public int regMoney;
            public int shopId;
            public String shopLogo;
            public String shopBanner;
            public String shopDesc;
            public int shopCredit;
            public int shopServiceCredit;
            public int shopDeliveryCredit;
            public int shopDescriptionCredit;
            public int shopCollect;
            public int shopPraiseRate;
            public int shopCommission;
            public int goodsNum;
            public int goodsWarningCount;
            public int storeSpaceCapacity;
            public String shopProvince;
            public String shopCity;
            public String shopCounty;
            public String shopTown;
            public int shopProvinceId;
            public int shopCityId;
            public int shopCountyId;
            public int shopTownId;
            public String shopAdd;
            public String companyName;
            public String companyAddress;
            public String companyPhone;
            public String companyEmail;
            public int employeeNum;
            public String scope;
            public String establishDate;
            public int selfOperated;
            public String organizationCode;
            public String legalName;
            public String taxesImg;
            public String taxesCertificateImg;
            public String taxesDistinguishNum;
            public String taxesCertificateNum;
            public String licenceImg;
            public String legalId;
            public String legalImg;
            public String linkName;
            public String linkPhone;
            public String bankImg;
            public String bankAccountName;
            public String bankNumber;
            public String bankProvinceId;
            public String bankCityId;
            public String bankCountyId;
            public String bankTownId;
            public String bankProvince;
            public String bankCity;
            public String bankCounty;
            public String bankTown;
            public String bankName;
            public String codeImg;
            public int elecReceiptStatus;
            public int taxReceiptStatus;
            public int ordinReceiptStatus;
            public String pageNum;
            public String pageSize;
            public String goodsManagementCategory;
            public String beginTime;
            public String licenseProvinceId;
            public String licenseCityId;
            public String licenseCountyId;
            public String licenseTownId;
            public String shopThemeid;
            public String wapThemeid;
            public String wapThemePath;
            public String shopThemePath;
            public String licenceStart;
            public String licenceEnd;
            public String licenseNum;
            public String licenseTown;
            public String licenseProvince;
            public String licenseCity;
            public String licenseCounty;
            public String licenseAdd;
            public String orderByColumn;
            public String remark;
            public String updateTime;
            public String updatetime;
            public String updateBy;
            public String createTime;
            public String createBy;
            public String searchValue;
            public String shopRecommend;
            public String shopQq;
            /**
             * Coordinates are doubles here, but ComDetails.shopLng and shopLat are Strings, so
             * comparing the shop's position with the product's copy needs a conversion.
             */
            public double shopLat;
            public double shopLng;

            @Override
            public String toString() {
                // Builds one flat line straight from the fields. The int counters and ids come
                // first, then the text fields, and the two coordinates come last.
                return "E_hop_detail{" +
                        "shopPraiseRate=" + shopPraiseRate +
                        ",goodsWarningCount=" + goodsWarningCount +
                        ",shopCityId=" + shopCityId +
                        ",id=" + id +
                        ",shopTownId=" + shopTownId +
                        ",shopCountyId=" + shopCountyId +
                        ",storeSpaceCapacity=" + storeSpaceCapacity +
                        ",shopDeliveryCredit=" + shopDeliveryCredit +
                        ",shopServiceCredit=" + shopServiceCredit +
                        ",shopCredit=" + shopCredit +
                        ",selfOperated=" + selfOperated +
                        ",employeeNum=" + employeeNum +
                        ",shopProvinceId=" + shopProvinceId +
                        ",shopLevelApply=" + shopLevelApply +
                        ",taxReceiptStatus=" + taxReceiptStatus +
                        ",shopId=" + shopId +
                        ",ordinReceiptStatus=" + ordinReceiptStatus +
                        ",shopDescriptionCredit=" + shopDescriptionCredit +
                        ",shopLevel=" + shopLevel +
                        ",elecReceiptStatus=" + elecReceiptStatus +
                        ",regMoney=" + regMoney +
                        ",shopCollect=" + shopCollect +
                        ",goodsNum=" + goodsNum +
                        ",shopCommission=" + shopCommission +
                        ",step=" + step +
                        ",pageSize=" + pageSize +
                        ",bankCounty=" + bankCounty +
                        ",bankImg=" + bankImg +
                        ",bankCityId=" + bankCityId +
                        ",licenseProvince=" + licenseProvince +
                        ",goodsManagementCategory=" + goodsManagementCategory +
                        ",beginTime=" + beginTime +
                        ",bankTownId=" + bankTownId +
                        ",establishDate=" + establishDate +
                        ",taxesCertificateImg=" + taxesCertificateImg +
                        ",organizationCode=" + organizationCode +
                        ",licenseProvinceId=" + licenseProvinceId +
                        ",shopThemeid=" + shopThemeid +
                        ",licenseCountyId=" + licenseCountyId +
                        ",bankProvince=" + bankProvince +
                        ",bankNumber=" + bankNumber +
                        ",createtime=" + createtime +
                        ",endtime=" + endtime +
                        ",updateTime=" + updateTime +
                        ",legalImg=" + legalImg +
                        ",pageNum=" + pageNum +
                        ",licenseCounty=" + licenseCounty +
                        ",licenseTownId=" + licenseTownId +
                        ",createTime=" + createTime +
                        ",updatetime=" + updatetime +
                        ",licenceStart=" + licenceStart +
                        ",taxesDistinguishNum=" + taxesDistinguishNum +
                        ",licenceEnd=" + licenceEnd +
                        ",wapThemeid=" + wapThemeid +
                        ",licenseCity=" + licenseCity +
                        ",licenseAdd=" + licenseAdd +
                        ",wapThemePath=" + wapThemePath +
                        ",taxesImg=" + taxesImg +
                        ",licenseNum=" + licenseNum +
                        ",codeImg=" + codeImg +
                        ",licenseTown=" + licenseTown +
                        ",licenseCityId=" + licenseCityId +
                        ",shopDesc=" + shopDesc +
                        ",remark=" + remark +
                        ",bankName=" + bankName +
                        ",orderByColumn=" + orderByColumn +
                        ",updateBy=" + updateBy +
                        ",scope=" + scope +
                        ",bankProvinceId=" + bankProvinceId +
                        ",shopRecommend=" + shopRecommend +
                        ",bankTown=" + bankTown +
                        ",bankAccountName=" + bankAccountName +
                        ",bankCountyId=" + bankCountyId +
                        ",legalId=" + legalId +
                        ",bankCity=" + bankCity +
                        ",createBy=" + createBy +
                        ",shopThemePath=" + shopThemePath +
                        ",taxesCertificateNum=" + taxesCertificateNum +
                        ",licenceImg=" + licenceImg +
                        ",searchValue=" + searchValue +
                        ",companyName=" + companyName +
                        ",legalName=" + legalName +
                        ",shopCounty=" + shopCounty +
                        ",shopProvince=" + shopProvince +
                        ",companyAddress=" + companyAddress +
                        ",linkName=" + linkName +
                        ",shopBanner=" + shopBanner +
                        ",companyPhone=" + companyPhone +
                        ",shopQq=" + shopQq +
                        ",shopLogo=" + shopLogo +
                        ",linkPhone=" + linkPhone +
                        ",shopTown=" + shopTown +
                        ",companyEmail=" + companyEmail +
                        ",shopCity=" + shopCity +
                        ",shopname=" + shopname +
                        ",shopAdd=" + shopAdd +
                        ",shopLng=" + shopLng +
                        ",shopLat=" + shopLat +
                        "}";
            }
        }

        /**
         * One variant row of the product. It is static nested, so it needs no ComDetails instance.
         * Two of its text fields, specs and goodsSkuMemberGradeJson, each have a getter that
         * parses on demand and caches the result.
         */
        public static class GoodsSku implements Serializable {
            public int skuId;
            public int goodsId;
            public int sellerId;
            public String sn;
            /**
             * price, weight and quantity start at -1, so a row made by the constructor without
             * those values can be told apart from one holding real zeros. cost and enableQuantity
             * have no such marker and start at 0.
             */
            public double price = -1;
            public double cost;
            public double weight = -1;
            public int enableQuantity;
            public double quantity = -1;
            public int categoryId;

            public String skuList;
            public String title;
            public String memberGradeId;
            public String disabled;
            public String marketEnable;

            public String lastModify;
            public String specList;
            public String thumbnail;
            public String goodsSkuMemberGradeVO;
            public String shopReceiptDTO;
            public String goodsType;

            public String sellerName;

            public String promotionType;

            /**
             * Starts at 1 here, while ComDetails.packagingShare has no initializer and starts at
             * 0.
             */
            public int packagingShare = 1;

            public double packagingFee = -1;
            public String specs;
            public String quantityType;
            public int deliveredNum;
            public int goodsWarningCount;
            public String goodsSkuMemberGradeJson;

            public String goodsName;

            /**
             * Cache for the parsed specs. It stays null until getSpecifications succeeds or the
             * setter fills it.
             */
            private List<Specification> specifications;

            /**
             * Parses specs into Specification objects the first time it is called while the cache
             * is null and specs is not empty. After that the cached list is returned even if specs
             * changes. Null or empty specs gives null, not an empty list.
             */
            public List<Specification> getSpecifications() {
                if (specifications == null && !TextUtils.isEmpty(specs)) {
                    specifications = new Gson().fromJson(specs, new TypeToken<List<Specification>>(){}.getType());
                }
                return specifications;
            }

            /**
             * Replaces the cache without rewriting specs. Passing null makes the next getter call
             * parse specs again.
             */
            public void setSpecifications(List<Specification> specifications) {
                this.specifications = specifications;
            }

            private List<VipGradePrice> vipGradePrices;

            public void setVipGradePrices(List<VipGradePrice> vipGradePrices) {
                this.vipGradePrices = vipGradePrices;
            }

            /**
             * Once nothing is cached, it parses the text only if it is neither null, empty nor the
             * literal "null". In those three cases it stores a new empty ArrayList instead. For
             * example, with goodsSkuMemberGradeJson = "null", Gson is skipped and [] is cached, so
             * callers get a list to iterate rather than null. Once a list is cached, later edits
             * to the text are ignored until the setter clears it.
             */
            public List<VipGradePrice> getVipGradePrices() {
                if (vipGradePrices == null && (!TextUtils.isEmpty(goodsSkuMemberGradeJson) && !goodsSkuMemberGradeJson.equals("null"))) {
                    vipGradePrices = new Gson().fromJson(goodsSkuMemberGradeJson, new TypeToken<List<VipGradePrice>>(){}.getType());
                } else if (vipGradePrices == null) {
                    vipGradePrices = new ArrayList<>();
                }
                return vipGradePrices;
            }

            @Override
            public String toString() {
                // Reads raw fields only. It leaves out packagingFee, packagingShare and both
                // parsed lists, so calling it never starts a parse.
                return "Goods_sku{" +
                        "goodsWarningCount=" + goodsWarningCount +
                        ",goodsId=" + goodsId +
                        ",enableQuantity=" + enableQuantity +
                        ",sellerId=" + sellerId +
                        ",price=" + price +
                        ",skuId=" + skuId +
                        ",quantity=" + quantity +
                        ",cost=" + cost +
                        ",weight=" + weight +
                        ",deliveredNum=" + deliveredNum +
                        ",categoryId=" + categoryId +
                        ",quantityType=" + quantityType +
                        ",skuList=" + skuList +
                        ",goodsSkuMemberGradeVO=" + goodsSkuMemberGradeVO +
                        ",title=" + title +
                        ",memberGradeId=" + memberGradeId +
                        ",disabled=" + disabled +
                        ",marketEnable=" + marketEnable +
                        ",promotionType=" + promotionType +
                        ",lastModify=" + lastModify +
                        ",specList=" + specList +
                        ",goodsType=" + goodsType +
                        ",shopReceiptDTO=" + shopReceiptDTO +
                        ",sellerName=" + sellerName +
                        ",specs=" + specs +
                        ",sn=" + sn +
                        ",goodsName=" + goodsName +
                        ",thumbnail=" + thumbnail +
                        ",goodsSkuMemberGradeJson=" + goodsSkuMemberGradeJson +
                        "}";
            }
        }

        /**
         * Static nested image row with three plain fields. Its toString prints all three.
         */
        public static class Gallery implements Serializable {

           public int imgId;
           public int goodsId;
           public String original;

            @Override
            public String toString() {
                return "Gallery{" +
                        "imgId=" + imgId +
                        ",goodsId=" + goodsId +
                        ",original=" + original +
                        "}";
            }
        }
    }
}
