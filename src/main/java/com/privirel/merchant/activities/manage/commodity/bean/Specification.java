/*
 * Carries one specification entry. Its single constructor takes specId and a name, so no
 * no-argument constructor exists for callers.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import java.io.Serializable;

public class Specification implements Serializable {

    /**
     * Stays -1 unless assigned after construction, because the constructor sets only specId and
     * specName.
     */
    public int specValueId = -1;
    public int specId = -1;
    public String specValue = "";
    public String specName = "";
    public int specType;
    public String skuId;
    public String createtime;
    public String specImage;

    public Specification(int specId,String name) {
        this.specId = specId;
        this.specName = name;
    }
}
