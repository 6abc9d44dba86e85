package com.privirel.merchant.activities.setting.printer.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns pictures into ESC/POS print data.
 */
public class PrinterUtils {

    /**
     * Pixels darker than this (0-255 luminance) print black.
     */
    private static final int THRESHOLD = 128;

    /**
     * Encodes the bitmap as one "GS v 0" raster image: each row is padded to a multiple of 8 dots,
     * dark opaque pixels become set bits, transparent pixels stay white. A null bitmap gives an
     * empty array.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        if (bmp == null) {
            return new byte[0];
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (width <= 0 || height <= 0) {
            return new byte[0];
        }
        int bytesPerRow = (width + 7) / 8;
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);

        int index = 8;
        for (int y = 0; y < height; y++) {
            for (int col = 0; col < bytesPerRow; col++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = col * 8 + bit;
                    if (x < width && isBlack(pixels[y * width + x])) {
                        value |= 0x80 >> bit;
                    }
                }
                data[index++] = (byte) value;
            }
        }
        return data;
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return gray < THRESHOLD;
    }
}
