/*
 * Upgrade-check response whose payload sits in esAppUpgrade, not in the inherited String data. The
 * inner ApkUpGrade holds version details (version, versionCode, content, url) plus paging and
 * audit fields. All are public fields, with no logic beyond toString.
 */
package com.privirel.merchant.bean;

/**
 * 更新
 */
public class ApkUpGradeResult extends BaseApiResult<String> {

    /**
     * Stays null until assigned.
     */
    public ApkUpGrade esAppUpgrade;

    /**
     * Non-static inner class, so each instance needs an enclosing ApkUpGradeResult, as in
     * result.new ApkUpGrade().
     */
    public class ApkUpGrade {
        public int type;
        public int isEnable;
        public int isImportant;
        public int id;
        /**
         * createtime and createTime are separate fields because Java names are case-sensitive, and
         * so are updatetime and updateTime. Setting one leaves the other unchanged.
         */
        public String createtime;
        public String pageSize;
        public String endtime;
        public String updateTime;
        public String remark;
        public String orderByColumn;
        public String pageNum;
        public String url;//app下载地址
        public String createBy;
        public String createTime;
        public String updateBy;
        public String beginTime;
        public String updatetime;
        public String searchValue;
        public String version;
        public String content;
        public String udate;
        /**
         * Held as an int, so versions can be compared numerically without parsing the String
         * version.
         */
        public int versionCode;

        @Override
        public String toString() {
            return "ApkUpGrade{" +
                    "type=" + type +
                    ",isEnable=" + isEnable +
                    ",isImportant=" + isImportant +
                    ",id=" + id +
                    ",createtime=" + createtime +
                    ",pageSize=" + pageSize +
                    ",endtime=" + endtime +
                    ",updateTime=" + updateTime +
                    ",remark=" + remark +
                    ",orderByColumn=" + orderByColumn +
                    ",pageNum=" + pageNum +
                    ",url=" + url +
                    ",createBy=" + createBy +
                    ",createTime=" + createTime +
                    ",updateBy=" + updateBy +
                    ",beginTime=" + beginTime +
                    ",updatetime=" + updatetime +
                    ",searchValue=" + searchValue +
                    ",version=" + version +
                    ",content=" + content +
                    ",udate=" + udate +
                    ",}";
        }
    }

}
