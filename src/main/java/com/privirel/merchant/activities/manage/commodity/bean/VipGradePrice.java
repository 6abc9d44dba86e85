/*
 * Pairs an id and a grade name with a price. gradePrice starts at -1 rather than 0, and toString
 * prints all three fields on one line.
 */
package com.privirel.merchant.activities.manage.commodity.bean;

import java.io.Serializable;

public class VipGradePrice implements Serializable {

    public int id;
    public double gradePrice = -1;
    public String gradeName;

    @Override
    public String toString() {
        return "VipGradePrice{" +
                "id=" + id +
                ",gradePrice=" + gradePrice +
                ",gradeName=" + gradeName +
                "}";
    }
}
