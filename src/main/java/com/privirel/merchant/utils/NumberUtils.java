/*
 * Formats numbers as display strings with java.text formatters in the default locale.
 */
package com.privirel.merchant.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtils {
    public static String numToNumStr(Number number) {
        String numStr = new DecimalFormat().format(number);
        return numStr.replace(",", "");
    }

    /**
     * 1.00元——>1元
     * 1.24元——>1.24元
     */
    public static String numToPriceStr(double price) {
        // Whole values drop decimals, so 3.0 gives "3".
        if (price % 1 == 0) {
            return new DecimalFormat("#").format(price);
        } else if ((price / 1) < 1) {
            return String.format("%.2f", price);
        } else {
            // Other values keep two decimals, so 12.5 gives "12.50".
            return new DecimalFormat("#.00").format(price);
        }

    }

    /**
     * 去除多余的小数点
     */
    public static String numToTrimDoubleZero(double num) {
        return NumberFormat.getInstance().format(num);
    }

    public static String numToStr(Number num) {
        return new DecimalFormat().format(num);
    }
}
