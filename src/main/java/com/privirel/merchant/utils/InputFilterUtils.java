/*
 * Builds Android InputFilter arrays for text fields. One filter limits input to a given character
 * set and length, while the others keep a decimal number to one dot and a capped count of fraction
 * digits. Each filter returns null to accept the typed text, an empty string to reject it, or a
 * replacement.
 */
package com.privirel.merchant.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class InputFilterUtils {

    public static InputFilter[] getInputFilter(String digits, int length) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new MyInputFilter(length, digits);
        return filters;

    }

    final String NUM_DIGITS = "1234567890.";

    static class MyInputFilter implements InputFilter {
        int length;
        String digits;

        public MyInputFilter(int length, String digits) {
            this.length = length;
            this.digits = digits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String str = source.toString();
            String destStr = dest.toString();
            if (dest.length() <= this.length) {
                // indexOf matches the whole source as one substring, so a pasted run is accepted
                // only if it appears contiguously in digits; an empty source, as in a deletion,
                // matches at index 0.
                if (digits.indexOf(str) != -1) {
                    return null;
                }
            }
            return "";

        }
    }


    /**
     * 对输入框内容进行小数确认
     *
     * @param decimalsDigits 最多显示小数点后几位
     * @return 输入过滤器
     */
    public static InputFilter[] getInputFilter(int decimalsDigits) {
        return getInputFilter(decimalsDigits, 7);
    }

    /**
     * 对输入框内容进行小数确认
     *
     * @param decimalsDigits 最多显示小数点后几位
     * @param intMaxLength   已输入内容的最大长度 超过则不能输入
     * @return 输入过滤器
     */
    public static InputFilter[] getInputFilter(final int decimalsDigits, final int intMaxLength) {

        return new InputFilter[]{(source, start, end, dest, dstart, dend) -> {

            String str = source.toString();
            String destStr = dest.toString();
            
            // dest is the text before this edit, so with intMaxLength 7 an eight-character value
            // still takes one more character.
            if (dest.length()>intMaxLength){
                return "";
            }



            if (TextUtils.isEmpty(str)) {
                //删除时进入进入这回调 source 为空
                String temp = destStr.substring(0, dstart) + destStr.substring(dend);
                int index = temp.indexOf(".");
                // Deleting the leading 0 of 0.5 leaves .5, so returning 0 as the replacement puts
                // it back.
                if (index == 0) {
                    return "0";
                }
                return "";
            }

            if (str.equals(".")&&destStr.length()==0) {
                return "0.";
            }

            //不可以输入的情况
            if (str.contains(".") && (destStr.substring(0, dstart) + destStr.substring(dend)).contains(".")) {
                return "";
            }
            // With decimalsDigits 2 and text 1.23, typing at the end gives dend 4 and dot index 1;
            // 4 - 1 = 3 is at least 3, so the input is refused.
            if (destStr.contains(".") && dend - destStr.indexOf(".") >= decimalsDigits + 1) {
                return "";
            }

            return null;
        }};
    }

}
