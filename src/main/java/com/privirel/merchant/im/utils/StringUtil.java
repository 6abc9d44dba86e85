package com.privirel.merchant.im.utils;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when s holds at least one CJK character. */
    public static boolean isContainChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }
}
