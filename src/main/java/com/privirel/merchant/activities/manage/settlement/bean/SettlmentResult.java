/*
 * Holds one page of settlement records, each Settlment keeping its fee breakdown as a raw JSON
 * string that getSettlementJson turns into a SettlementFee with Gson.
 */
package com.privirel.merchant.activities.manage.settlement.bean;

import com.google.gson.Gson;
import com.privirel.merchant.bean.BasePageResult;

import java.io.Serializable;

public class SettlmentResult extends BasePageResult<SettlmentResult.Settlment> {

    public class Settlment implements Serializable {
        public int id;
        public String orderIds;
        public String refundIds;
        public int settlementState;
        public String settlementTime;
        public int shopId;
        public String settlementJson;
        public String settlementSn;

        /**
         * Returns null when the string is null; otherwise it parses again on each call, so cache
         * the result if you read it repeatedly. Malformed JSON surfaces as a Gson
         * JsonSyntaxException.
         */
        public SettlementFee getSettlementJson() {
            if(settlementJson!=null)
                return new Gson().fromJson(settlementJson,SettlementFee.class);
            else
                return null;
        }

        @Override
        public String toString() {
            return "Settlment{" +
                    "id=" + id +
                    ",shopId=" + shopId +
                    ",settlementState=" + settlementState +
                    ",refundIds=" + refundIds +
                    ",settlementTime=" + settlementTime +
                    ",orderIds=" + orderIds +
                    ",settlementJson=" + settlementJson +
                    '}';
        }
    }
}
