/*
 * Response model for the coupon list: a BasePageResult whose rows are CouponBean. Both classes are
 * Serializable, so a row can travel as an Intent extra, as CreateCouponActivity reads it under
 * "couponData".
 */
package com.privirel.merchant.activities.manage.coupon;

import com.privirel.merchant.bean.BasePageResult;

import java.io.Serializable;

public class CouponListBean extends BasePageResult<CouponListBean.CouponBean> implements Serializable {


    /**
     * A non-static inner class, so each row refers to its enclosing CouponListBean. startTime and
     * endTime are read as seconds by CreateCouponActivity, which multiplies them by 1000, and the
     * two prices are kept as strings as sent.
     */
    public class CouponBean implements Serializable {

        public long beginTime;
        public int createNum;
        public int couponId;
        public int pageNum;
        public String searchValue;
        public String sellerName;
        public int usedNum;
        public String createBy;
        public String remark;
        public int receivedNum;
        public long endTime;
        public int regionId;
        public long createTime;
        public String regionPath;
        public int memberId;
        public String orderByColumn;
        public boolean receive;
        public String title;
        public long startTime;
        public int sellerId;
        public int pageSize;
        public String couponThresholdPrice;
        public int limitNum;
        public String updateBy;
        public long endtime;
        public String couponPrice;
        public long updatetime;
        public long createtime;
        public String statu;
        public long updateTime;
    }
}
