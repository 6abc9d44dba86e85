package com.privirel.merchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences helper. The last argument of every method is the preferences file name
 * ("user", "project" or a shop id).
 */
public class PreferencesUtils {

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String spName) {
        return getString(context, key, "", spName);
    }

    public static String getString(Context context, String key, String defaultValue, String spName) {
        return sp(context, spName).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, String spName) {
        return getBoolean(context, key, false, spName);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue, String spName) {
        return sp(context, spName).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue, String spName) {
        return sp(context, spName).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue, String spName) {
        return sp(context, spName).getLong(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue, String spName) {
        return sp(context, spName).getFloat(key, defaultValue);
    }

    /**
     * Never null: an absent key gives an empty set. The set handed back is a copy, since the one
     * SharedPreferences returns must not be modified.
     */
    public static Set<String> getStringSet(Context context, String key, String spName) {
        Set<String> set = sp(context, spName).getStringSet(key, null);
        return set == null ? new HashSet<String>() : new HashSet<>(set);
    }

    public static void putString(Context context, String key, String value, String spName) {
        sp(context, spName).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value, String spName) {
        sp(context, spName).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value, String spName) {
        sp(context, spName).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value, String spName) {
        sp(context, spName).edit().putLong(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value, String spName) {
        sp(context, spName).edit().putFloat(key, value).apply();
    }

    public static void putStringSet(Context context, String key, Set<String> value, String spName) {
        sp(context, spName).edit().putStringSet(key, value == null ? null : new HashSet<>(value)).apply();
    }

    public static void removeKey(Context context, String key, String spName) {
        sp(context, spName).edit().remove(key).apply();
    }

    /**
     * 删除键值value: drops the value stored under key (callers pass the key), like removeKey.
     */
    public static void removeValue(Context context, String key, String spName) {
        sp(context, spName).edit().remove(key).apply();
    }

    public static void clearData(Context context, String spName) {
        sp(context, spName).edit().clear().apply();
    }
}
