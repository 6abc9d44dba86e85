package com.privirel.merchant.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DialogHelper {

    /** Platform date picker opened on today; the listener gets the 0-based month. */
    public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Date text to epoch seconds. Parsing is lenient, so "2020-3-5" passes with "yyyy-MM-dd".
     * Text that does not parse gives -1.
     */
    public static long getStringToDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(true);
        try {
            return format.parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
