/*
 * One priced area row of an express template: the template and row ids, the first and continued
 * charge values, and the covered area names and ids. It is Serializable and cloneable so that a
 * template can copy its rows.
 */
package com.privirel.merchant.activities.manage.express.bean;

import java.io.Serializable;

public class ExpressTempAreaInfo implements Serializable, Cloneable {

    public int templateId, id;
    /**
     * All four charge values start at -1 rather than 0.
     */
    public double firstCompany = -1, firstPrice = -1, continuedCompany = -1, continuedPrice = -1;
    public String area, areaId;

    @Override
    public String toString() {
        return "Item{" +
                ("firstCompany=" + firstCompany) +
                (",templateId=" + templateId) +
                (",firstPrice=" + firstPrice) +
                (",id=" + id) +
                (",continuedCompany=" + continuedCompany) +
                (",continuedPrice=" + continuedPrice) +
                (",area=" + area) +
                (",areaId=" + areaId) +
                '}';
    }

    /**
     * This is a field-by-field copy through Object.clone. Every field is a primitive or an
     * immutable String, so the copy shares no mutable state with the original.
     */
    @Override
    public ExpressTempAreaInfo clone() throws CloneNotSupportedException {
        return (ExpressTempAreaInfo) super.clone();
    }
}
