/*
 * Provides four log-level methods whose bodies are empty, so every call is discarded.
 */
package com.privirel.merchant.utils;

public class MyLog {

    public static void v(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }
}
