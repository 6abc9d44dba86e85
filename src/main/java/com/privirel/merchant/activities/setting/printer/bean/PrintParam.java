/*
 * Per-printer settings stored as JSON: six receipt-section switches that start on, plus a display
 * name and address.
 */
package com.privirel.merchant.activities.setting.printer.bean;

/**
 * 打印设备参数
 */

public class PrintParam {
    public boolean head = true;
    public boolean customer = true;
    public boolean commodity = true;
    public boolean total = true;
    public boolean store = true;
    public boolean end = true;

    public String name;
    public String address;
}
