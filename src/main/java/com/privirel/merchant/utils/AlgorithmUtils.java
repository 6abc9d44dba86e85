/*
 * Rates a password from 0 to 4 by its length and by which of four character classes it contains,
 * and returns -1 for an empty string.
 */
package com.privirel.merchant.utils;

public class AlgorithmUtils {
    /**
     * 密码强度计算
     *
     * @param pwd 输入密码
     * @return 强度等级 0~4，空密码返回 -1
     */
    public static int pwdLevel(String pwd) {
        int level = 0;
        // Stays true unless the whole password parses as an int.
        boolean isCharNum = true;

        // 纯数字时 isCharNum 为 false
        try {
            Integer.parseInt(pwd);
            isCharNum = false;
        } catch (Exception ex) {
        }
        //是否包含 大写字母、 小写字母、 数字或特殊符号
        boolean symbol = false, UpperLetter = false, LowerLetter = false, Number = false;

        char[] pwdc = pwd.toCharArray();
        for (int i = 0; i < pwd.length(); i++) {
            // Only ASCII A-Z, a-z and 0-9 are recognised; every other char, including spaces and
            // non-ASCII letters, counts as a symbol.
            if (pwdc[i] > 64 && pwdc[i] < 91) {
                UpperLetter = true;
            } else if (pwdc[i] > 96 && pwdc[i] < 123) {
                LowerLetter = true;
            } else if (pwdc[i] > 47 && pwdc[i] < 58) {
                Number = true;
            } else {
                symbol = true;
            }
        }
        // Levels 2 to 4 need more than 7 chars and a digit: "abcdefgh12" has only lower case and
        // digits, so it gets 2, while "12345678" matches no branch and stays 0.
        if (pwd.length() > 7 && symbol && LowerLetter && UpperLetter && Number) {
            level = 4;
        } else if ((pwd.length() > 7 && symbol && !LowerLetter && UpperLetter && Number) || (pwd.length() > 7 && symbol && LowerLetter && !UpperLetter && Number) || (pwd.length() > 7 && !symbol && LowerLetter && UpperLetter && Number)) {
            level = 3;
        } else if ((pwd.length() > 7 && symbol && !LowerLetter && !UpperLetter && Number) || (pwd.length() > 7 && !symbol && !LowerLetter && UpperLetter && Number) || (pwd.length() > 7 && !symbol && LowerLetter && !UpperLetter && Number)) {
            level = 2;
        } else if (pwd.length() > 7 && !Number) {
            level = 1;
        } else if ((pwd.length() >= 8 || pwd.length() <= 0) && isCharNum && (pwd.length() == 0)) {
            level = -1;
        }
        return level;
    }
}
