/*
 * Fee summary response whose data holds the bond, franchise fee and total as floats, plus the
 * order number and shop name and logo.
 */
package com.privirel.merchant.activities.register.bean;

import com.privirel.merchant.bean.BaseApiResult;

/**
 * 门店费用汇总
 */
public class PayBondResult extends BaseApiResult<PayBondResult.PayBondData> {

    public class PayBondData {

        public float bond;
        public float shopFranchiseFee;
        public String orderNo;
        public float total;
        public String shopLogo;
        public String shopName;
    }

}
