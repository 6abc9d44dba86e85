/*
 * Describes an API response whose payload, typed through BaseApiResult, is a list of
 * BusinessHourData records.
 */
package com.privirel.merchant.activities.setting.business.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessHourResult extends BaseApiResult<ArrayList<BusinessHourResult.BusinessHourData>> {

    /**
     * One record of that list; every value except params is held as a String, including ids, times
     * and the paging fields pageSize and pageNum, so callers must parse numbers themselves.
     */
    public class BusinessHourData implements Serializable {
        public String beginTime;
        public String searchValue;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String remark;
        public Object params;
        public String businessId;
        public String weekId;
        public String sellerId;
        public String businessTime;
        public String week;
        public String createtime;
        public String updatetime;
        public String pageSize;
        public String pageNum;
        public String endtime;
        public String weekTime;
        public String orderByColumn;
    }
}
