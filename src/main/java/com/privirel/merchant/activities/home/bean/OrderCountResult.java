/*
 * API response with a String data payload plus extra public count fields, all printed by toString.
 */
package com.privirel.merchant.activities.home.bean;

import com.privirel.merchant.bean.BaseApiResult;

public class OrderCountResult extends BaseApiResult<String> {
    /**
     * These counts and complete sit beside the inherited msg, code and data, and are read directly
     * as public fields.
     */
    public int NEW, afterSERVICE, shipped, paidOFF, alls;
    public String complete;

    @Override
    public String toString() {
        // Builds the string from the inherited msg, code and data first, then the extra fields.
        return "OrderCount{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                "new=" + NEW +
                ",afterSERVICE=" + afterSERVICE +
                ",shipped=" + shipped +
                ",paidOFF=" + paidOFF +
                ",alls=" + alls +
                ",complete=" + complete +
                "}";
    }
}
