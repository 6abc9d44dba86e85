package com.privirel.merchant.activities.register.bean;

import com.privirel.merchant.bean.BaseApiResult;

/**
 * @类名 :  RegisterInitResult
 */
public class RegisterInitResult extends BaseApiResult<RegisterInitResult> {

    /**
     * data is declared as this same class, so esShopDetails and shopDisable can appear both here
     * and on data.
     */
    public EsShopDetails esShopDetails;

    /**
     * Non-static inner class, so each instance is tied to an outer RegisterInitResult. Every
     * field, including ids, coordinates, counts, scores and money, is a String and must be parsed
     * before any arithmetic.
     */
    public class EsShopDetails{

        public String id;
        public String companyName;//企业名称
        public String companyAddress;//企业地址
        public String companyPhone;//企业电话
        public String companyEmail;//企业邮箱
        public String scope;//经营范围
        public String selfOperated;//经营业态
        public String establishDate;//公司成立时间
        public String licenseNum;//营业执照编号
        public String licenseProvince;//营业执照所在省
        public String licenseProvinceId;//营业执照所在省Id
        public String licenseCity;//营业执照所在市
        public String licenseCityId;//营业执照所在市id
        public String licenseCounty;//营业执照所在区
        public String licenseCountyId;//营业执照所在区Id
        public String licenseTown;//营业执照所在乡镇
        public String licenseTownId;//营业执照所在乡镇id
        public String licenseAdd;//营业执照详细地址
        /**
         * Spelled licence here and in licenceEnd, but license in the fields above; keep each
         * spelling exactly.
         */
        public String licenceStart;//证件有效开始时间
        public String licenceEnd;//证件结束时间
        public String organizationCode;//组织机构代码证
        public String shopProvinceId;// 店铺所在省Id
        public String shopCityId;//店铺所在市Id
        public String shopCountyId;//店铺所在区Id
        public String shopTownId;//店铺所在乡镇Id
        public String shopProvince;//店铺所在省
        public String shopCity;//店铺所在市
        public String shopCounty;//店铺所在区
        public String shopTown;//店铺所在乡镇
        public String shopAdd;//店铺详细地址
        public String shopDesc;//店铺简介
        public String shopQq;//店铺QQ
        /**
         * Latitude and longitude arrive as text; parse them to double before numeric use.
         */
        public String shopLat;//店铺坐标
        public String shopLng;//店铺坐标
        public String legalName;//法人姓名
        public String legalImg;//法人图片
        public String linkName;//联系人姓名
        public String linkPhone;//联系人电话
        public String regMoney;//注册资金
        public String employeeNum;//员工人数
        public String taxesImg;//税务登记证图片
        public String taxesCertificateNum;//纳税人识别号
        public String taxesDistinguishNum;//税务识别号
        public String licenceImg;//营业执照图片
        public String bankName;//开户银行
        public String bankCity;//开户银行所在市
        public String bankCounty;//开户银行所在区
        public String bankTown;//开户银行所在乡镇
        public String bankProvince;//开户银行所在地省
        public String createBy;
        /**
         * createTime/createtime and updateTime/updatetime are separate fields that differ only in
         * case.
         */
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String remark;//备注
        /**
         * Lowercase shopname; keep the spelling as is.
         */
        public String shopname;//shopName
        public String goodsManagementCategory;//商品管理类目
        public String bankCityId;//开户银行所在市id
        public String bankCountyId;//开户银行所在区id
        public String bankProvinceId;//开户银行所在省id
        public String taxesCertificateImg;//税务登陆证图片
        public String legalId;//法人身份证
        public String bankAccountName;//开户银行账户名
        public String bankTownId;//开户银行所在镇id
        public String bankNumber;//账号
        public String bankImg;//开户银行许可证
        public String codeImg;
        public String shopId;//店铺id
        /**
         * Paging and sorting fields live in this class alongside the shop data.
         */
        public String pageNum;
        public String pageSize;
        public String step;//步骤
        public String shopCommission;//店铺提成
        public String shopRecommend;//是否推荐
        public String shopLevel;//商家等级
        public String shopLevelApply;//商家等级申请
        public String shopBanner;//banner图
        public String shopLogo;//商家logo
        public String shopCredit;//信用
        public String goodsNum;//货物数量
        public String goodsWarningCount;//货物告警数量
        public String endtime;//结束时间
        public String createtime;//创建时间
        public String updatetime;//更新时间
        public String storeSpaceCapacity;//库容
        public String shopThemeid;//首页风格主题
        public String wapThemeid;//首页风格主题
        public String shopThemePath;//店铺风格链接
        public String wapThemePath;//店铺风格链接
        public String beginTime;
        public String searchValue;
        public String orderByColumn;
        public String shopPraiseRate;//店铺好评率
        public String shopCollect;//店铺被收藏数
        public String shopServiceCredit;//店铺服务态度评分
        public String shopDescriptionCredit;//店铺描述相符评分
        public String shopDeliveryCredit;//店铺的物流评分
        public String elecReceiptStatus;//	电子发票状态
        public String ordinReceiptStatus;//	普通发票状态
        public String taxReceiptStatus;//	增票发票状态


    }
    /**
     * Belongs to the outer result, not to EsShopDetails, even though it is declared after it.
     */
    public String shopDisable;//shop状态
}
