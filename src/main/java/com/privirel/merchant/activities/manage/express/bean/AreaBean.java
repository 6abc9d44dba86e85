/*
 * Holds one node of a region tree: each AreaBean nests its sub-regions in child and points upward
 * through parentId. Next to the region data it carries selection and display flags whose defaults
 * are set when the object is constructed.
 */
package com.privirel.merchant.activities.manage.express.bean;

import java.util.List;

public class AreaBean {

    public int regionGrade;
    public int id;
    public int parentId;
    /**
     * Starts at -1 rather than 0.
     */
    public int isSelect = -1;
    public List<AreaBean> child;
    public String localName;
    /**
     * These are boxed Booleans, so the instance initializer below gives them values: selectedAll
     * and showChildren start false, enable starts true.
     */
    public Boolean selectedAll,showChildren,enable;
    {
        showChildren=selectedAll=false;
        enable = true;
    }

    @Override
    public String toString() {
        return "AreaBean{" +
                "regionGrade=" + regionGrade +
                ", id=" + id +
                ", parentId=" + parentId +
                ", isSelect=" + isSelect +
                ", child=" + child +
                ", localName='" + localName + '\'' +
                ", selectedAll=" + selectedAll +
                ", showChildren=" + showChildren +
                ", enable=" + enable +
                '}';
    }
}
