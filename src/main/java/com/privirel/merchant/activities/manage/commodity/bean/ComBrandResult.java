/*
 * Paged result of brands, each holding the brand id, a disabled flag, a remark, a name and a logo;
 * toString prints all five fields.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import com.privirel.merchant.bean.BasePageResult;

public class ComBrandResult extends BasePageResult<ComBrandResult.ComBrand> {

    public static class ComBrand{
        public int brandId;
        public int disabled;
        public String remark;
        public String name;
        public String logo;
        @Override
        public String toString() {
            return "ComBrand{" +
                    "brandId=" + brandId +
                    ",disabled=" + disabled +
                    ",remark=" + remark +
                    ",name=" + name +
                    ",logo=" + logo +
                    ",}";
        }
    }

}
