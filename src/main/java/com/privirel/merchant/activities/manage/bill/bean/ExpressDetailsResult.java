/*
 * Models a logistics-tracking API response in which the base result carries an ExpressInfo with a
 * carrier name, a carrier code and a list of Traces, each pairing a status message with a time
 * string. A Traces list can be sorted by time because compareTo parses both times with one fixed
 * pattern and compares the resulting millisecond values.
 */
package com.privirel.merchant.activities.manage.bill.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExpressDetailsResult extends BaseApiResult<ExpressDetailsResult.ExpressInfo> {

    public class ExpressInfo {
        public String expressName;
        public String expressCode; // 物流编码
        public List<Traces> Traces;

        @Override
        public String toString() {
            return "ExpressInfo{" +
                    "expressName='" + expressName + '\'' +
                    ", expressCode='" + expressCode + '\'' +
                    ", Traces=" + Traces +
                    '}';
        }

        /**
         * Sorting a list of these puts the earliest AcceptTime first, judged by the parsed time
         * and not by the text.
         */
        public class Traces implements Comparable<Traces> {
            public String AcceptStation; // 物流返回消息
            public String AcceptTime; // 更新时间

            @Override
            public String toString() {
                return "Traces{" +
                        "AcceptStation='" + AcceptStation + '\'' +
                        ", AcceptTime='" + AcceptTime + '\'' +
                        '}';
            }

            @Override
            public int compareTo(Traces traces) {
                SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

               // Long.compare is used instead of subtraction, because a failed parse yields
               // Long.MIN_VALUE and subtracting that would overflow.
               return Long.compare(acceptTime(myFmt2), traces.acceptTime(myFmt2));
            }

            private long acceptTime(SimpleDateFormat format) {
                try {
                    return format.parse(AcceptTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A time that fails to parse sorts before all parsed times.
                    return Long.MIN_VALUE;
                }
            }
        }
    }
}
