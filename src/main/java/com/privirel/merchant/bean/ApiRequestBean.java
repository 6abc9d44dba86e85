/*
 * Records one API request's url, params, body length and total time. Equality covers all four
 * fields, and the natural order sorts by body length, then by time.
 */
package com.privirel.merchant.bean;

import java.util.Objects;

public class ApiRequestBean implements Comparable<ApiRequestBean>{
    public String url ; //请求url
    public String param; //请求参数
    public long contentSize; //body内容长度
    public long costTime;  //请求总耗时
    
    /**
     * Two beans are equal only when all four fields match. url and param may be null, and
     * Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiRequestBean that = (ApiRequestBean) o;
        return that.costTime == costTime && that.contentSize == contentSize && Objects.equals(param, that.param) && Objects.equals(url, that.url);
    }

    /**
     * Hashes the same four fields that equals compares, so equal beans give equal hashes. Both
     * methods must change together.
     */
    @Override
    public int hashCode() {
        return Objects.hash(url, param, contentSize, costTime);
    }

    /**
     * Orders by contentSize ascending. For example, a.contentSize=100 and b.contentSize=40 give
     * diff 60, which is above zero, so a sorts after b.
     */
    @Override
    public int compareTo(ApiRequestBean o) {
        long diff = this.contentSize - o.contentSize;;
        if (diff == 0) {
            // When sizes are equal, costTime decides. For example, 30 against 50 gives -20, so the
            // first bean sorts earlier.
            return (int)(this.costTime-o.costTime);
        }
        return (int)diff;
    }



    @Override
    public String toString() {
        return "{" +
                "url='" + url + '\'' +
                ", param='" + param + '\'' +
                ", contentSize=" + contentSize +
                ", costTime=" + costTime +
                '}';
    }
}
