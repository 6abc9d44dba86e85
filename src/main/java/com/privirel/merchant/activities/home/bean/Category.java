/*
 * One specification entry of a SKU; BillData.getBytes builds it with Gson from each element of a
 * SKU's categoryName JSON array and prints only specValue.
 */
package com.privirel.merchant.activities.home.bean;

public class Category {
    public int specType;
    public int specId;
    public int specValueId;
    public String specName;
    public String specValue;
    public String specImage;

    @Override
    public String toString() {
        return "Category{" +
                "specType=" + specType +
                ",specId=" + specId +
                ",specValueId=" + specValueId +
                ",specName=" + specName +
                ",specValue=" + specValue +
                ",specImage=" + specImage +
                '}';
    }
}
