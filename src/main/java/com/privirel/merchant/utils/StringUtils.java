package com.privirel.merchant.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /** Display format of the date pickers: parts not zero-padded, e.g. 2020-3-5. */
    private static final String DATE_PATTERN = "yyyy-M-d";

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True when every field holds text (blanks only count as empty). Otherwise the hint of the
     * first empty field is toasted and false is returned.
     */
    public static boolean isInputEmpty(EditText... fields) {
        for (EditText field : fields) {
            if (field == null) continue;
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                CharSequence hint = field.getHint();
                Toast.makeText(field.getContext(), TextUtils.isEmpty(hint) ? "请填写完整信息!" : hint,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 18-character resident ID number: 17 digits plus a check character (digit or X), a real
     * birth date (yyyyMMdd at positions 7-14, not in the future, not before 1900) and the
     * ISO 7064 mod 11-2 checksum. An unparsable birth date gives false.
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) return false;
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (!id.matches("\\d{17}[\\dX]")) return false;

        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birthDate;
        try {
            birthDate = format.parse(birth);
        } catch (ParseException e) {
            return false;
        }
        if (birthDate.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) return false;

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * "yyyy-M-d" (also accepts zero-padded parts) to epoch seconds at local midnight, as text.
     * Seconds, like every other time the server exchanges with this app (coupon times,
     * refundTime, gotoedTime) and DialogHelper.getStringToDate. Text that is not a date comes back
     * unchanged.
     */
    public static String dateToStamp(String date) {
        if (TextUtils.isEmpty(date)) return "";
        try {
            Date d = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date.trim());
            return String.valueOf(d.getTime() / 1000);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Inverse of dateToStamp: epoch stamp to "yyyy-M-d". Stamps of 13 or more digits are read as
     * milliseconds, shorter ones as seconds. Text that is not a number comes back unchanged.
     */
    public static String stampToDate(String stamp) {
        if (TextUtils.isEmpty(stamp)) return "";
        String s = stamp.trim();
        long value;
        try {
            value = Long.parseLong(s);
        } catch (NumberFormatException e) {
            return stamp;
        }
        long millis = s.replace("-", "").length() >= 13 ? value : value * 1000;
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /** The view's tag as an int (the picture-request code stored in the tag). */
    public static int getTagIntValue(View view) {
        return Integer.parseInt(view.getTag() + "");
    }
}
