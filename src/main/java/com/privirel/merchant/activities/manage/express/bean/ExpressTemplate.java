/*
 * An express shipping template and its area rows. A static slot keeps one copy of a template:
 * setTemplate stores a deep clone, so later edits to the caller's object do not reach it.
 * getTemplate returns the stored instance itself, not a copy.
 */
package com.privirel.merchant.activities.manage.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpressTemplate implements Serializable, Cloneable {

    public int sellerId, id, type, status;
    public String name;
    public List<ExpressTempAreaInfo> item;

    /**
     * Shared by the whole process. It holds the clone made by setTemplate, or null.
     */
    static ExpressTemplate template;

    public static ExpressTemplate getTemplate() {
        return template;
    }


    public static void setTemplate(ExpressTemplate template) {
        try {
            // A null argument clears the slot. If cloning throws, the previous value stays in
            // place.
            if (template != null)
                ExpressTemplate.template = template.clone();
            else
                ExpressTemplate.template = null;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ExpressTemplate clone() throws CloneNotSupportedException {
        ExpressTemplate template = (ExpressTemplate) super.clone();
        // Object.clone copies only the item reference, so the list is rebuilt with cloned rows.
        // Without this, the copy and the original would share the same row objects.
        if (template != null && item != null) {
            template.item = new ArrayList<>();
            for (ExpressTempAreaInfo tempAreaInfo : this.item) {
                template.item.add(tempAreaInfo.clone());
            }
        }
        return template;
    }

    @Override
    public String toString() {
        return "ExpressTemplate{" +
                ("sellerId=" + sellerId) +
                (",id=" + id) +
                (",type=" + type) +
                (",status=" + status) +
                (",item=" + item) +
                (",name=" + name) +
                '}';
    }
}
