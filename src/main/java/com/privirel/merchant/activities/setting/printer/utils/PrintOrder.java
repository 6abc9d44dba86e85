package com.privirel.merchant.activities.setting.printer.utils;

/**
 * ESC/POS commands for the 58 mm receipt printers. Text between them is sent GBK-encoded.
 */
public class PrintOrder {
    /**
     * LF: prints the buffer and feeds one line.
     */
    public static final byte[] LINE_FEED = {0x0A};
    /**
     * ESC a n: justification, 0 left, 1 centre.
     */
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    /**
     * ESC E n: emphasised (bold) on / off.
     */
    public static final byte[] BOLD = {0x1B, 0x45, 0x01};
    public static final byte[] BOLD_CANCEL = {0x1B, 0x45, 0x00};
    /**
     * GS ! n: character size, 0x00 normal, 0x11 double width and double height.
     */
    public static final byte[] TEXT_NORMAL_SIZE = {0x1D, 0x21, 0x00};
    public static final byte[] TEXT_TITLE_SIZE = {0x1D, 0x21, 0x11};
    /**
     * GS V 1: partial cut (printers without a cutter ignore it).
     */
    public static final byte[] CUT = {0x1D, 0x56, 0x01};
    /**
     * A separator of 32 '-' characters, one full line of a 58 mm printer. Its length is also used
     * as the line width in bytes, so it holds no line feed.
     */
    public static final byte[] DROPLINE = dropLine(32);

    private static byte[] dropLine(int width) {
        byte[] line = new byte[width];
        for (int i = 0; i < width; i++) {
            line[i] = '-';
        }
        return line;
    }
}
