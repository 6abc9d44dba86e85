/*
 * Holds the amounts of one settlement fee breakdown as doubles, with a toString that prints them
 * as name=value pairs.
 */
package com.privirel.merchant.activities.manage.settlement.bean;

public class SettlementFee {
    public double zong;
    public double settlementMoney;
    public double zongfrefund;
    public double actualSettlementMoney;
    public double shopBond;
    public double takeApercentage;
    public double zongfreight;
    public double tfreight;

    @Override
    public String toString() {
        // tfreight is the one field that is not included in this output.
        return "SettlementFee{" +
                "zong=" + zong +
                ",settlementMoney=" + settlementMoney +
                ",zongfrefund=" + zongfrefund +
                ",actualSettlementMoney=" + actualSettlementMoney +
                ",shopBond=" + shopBond +
                ",takeApercentage=" + takeApercentage +
                ",zongfreight=" + zongfreight +
                "}";
    }
}
