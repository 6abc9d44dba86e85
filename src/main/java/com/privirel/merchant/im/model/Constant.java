/*
 * Request codes and the intent extra key used to choose a scanner mode: barcode, QR code or both.
 */
package com.privirel.merchant.im.model;

public interface Constant {

    public  static final int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
    public static final int REQUEST_SCAN_MODE_QRCODE_MODE = 0x200;
    public static final int REQUEST_SCAN_MODE_ALL_MODE = 0x300;
    //扫码模式
    public static final String REQUEST_SCAN_MODE = "ScanMode";
}
