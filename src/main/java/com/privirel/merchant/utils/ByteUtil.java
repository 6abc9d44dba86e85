/*
 * Builds printer byte data by concatenating byte arrays, measuring and padding text by byte width,
 * shrinking a drawable resource to a maximum width, and formatting bytes as hex. The methods are
 * static and share no state. draw2PxPoint passes the result of scalingBitmap to
 * PrinterUtils.decodeBitmap, and getEmptyStr delegates to getCopyLengthStr.
 */
package com.privirel.merchant.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.privirel.merchant.activities.setting.printer.utils.PrinterUtils;

public class ByteUtil {
    /**
     * 生成一个新的byte[]将参数数组的所有元素添加至新数组中,顺序排序
     *
     * @param arrays
     * @return byte[]
     */
    public static byte[] addByte(byte[]... arrays) {
        // The total is summed first so the result is allocated once; k then advances across the
        // inputs in argument order, so ({1,2}, {3}) yields {1,2,3}.
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }

        byte[] result = new byte[length];

        int k = 0;
        for (byte[] array : arrays) {
            for (byte anArray : array) {
                result[k++] = anArray;
            }
        }

        return result;
    }

    /**
     * 获取一个字符串按默认字符编码计算的字节长度，多字节字符计为 2
     *
     * @param s
     * @return int
     */
    public static int getByteLength(String s) {
        int reval = 0;

        for (int i = 0; i < s.length(); i++) {
            String temp = "" + s.charAt(i);
            // getBytes uses the platform default charset, and any char needing more than one byte
            // is capped at 2, so "a中" measures 3 under UTF-8 although it encodes to 4 bytes.
            int len = temp.getBytes().length;
            if (len > 1) {
                len = 2;
            }
            reval += len;

        }
        return reval;
    }

    /**
     * 获取指定长度的空格字符
     *
     * @param n
     * @return
     */
    public static String getEmptyStr(int n) {
        return getCopyLengthStr(" ", n);
    }

    /**
     * 获取指复制定长度的传入的字符串
     * <p/>
     * 比如传入 a , 8
     * <p/>
     * 则返回的字符串为 aaaaaaaa
     * <p/>
     * 注意传入的字符串长度
     *
     * @param s
     * @param n
     * @return
     */
    public static String getCopyLengthStr(String s, int n) {
        StringBuilder sb = new StringBuilder();
        // An n of zero or less gives an empty string; s is repeated whole, so the result has
        // s.length() * n chars.
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }


    /**
     * 位图获取打印数据，默认最大宽度 450
     *
     * @param resources
     * @param resId
     * @return
     */
    public static byte[] draw2PxPoint(Resources resources, int resId) {
        return draw2PxPoint(resources, resId, 450);
    }


    public static byte[] draw2PxPoint(Resources resources, int resId, int limitSize) {
        Bitmap orignalBitmap = scalingBitmap(resources, resId, limitSize);
        return PrinterUtils.decodeBitmap(orignalBitmap);
    }

    /**
     * 按最大宽度缩放资源位图，内存不足时返回 null
     *
     * @param resources
     * @param resId
     * @param maxWidth
     * @return
     */
    private static Bitmap scalingBitmap(Resources resources, int resId,
                                        int maxWidth) {
        if (null == resources) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, so the sample
        // size can be chosen before any pixels are allocated.
        BitmapFactory.decodeResource(resources, resId, opts);

        opts.inJustDecodeBounds = false;
        if ((maxWidth > 0) && (opts.outWidth > maxWidth)) {
            // For a 1000 px image and maxWidth 450, floor(1000 / 450) = 2, so the decoder
            // subsamples to about 500 px and the matrix below scales the rest of the way to 450.
            int scale = (int) Math.floor((double) opts.outWidth / maxWidth);
            if (scale > 1) {
                opts.inSampleSize = scale;
            }
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, opts);
            int curWidth = bitmap.getWidth();
            int curHeight = bitmap.getHeight();
            if ((maxWidth > 0) && (curWidth > maxWidth)) {
                float scale = (float) maxWidth / curWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap bmpResizing = Bitmap.createBitmap(bitmap, 0, 0, curWidth, curHeight, matrix, true);
                // The subsampled bitmap is released once the scaled copy exists; when no scaling
                // is needed, it is returned as is.
                bitmap.recycle();
                return bmpResizing;
            } else {
                return bitmap;
            }

        } catch (OutOfMemoryError e) {

        }
        return null;
    }

    public static String bytesToHexString(byte[] paramArrayOfByte) {
        StringBuilder localStringBuilder = new StringBuilder("");
        // Null or empty input yields null rather than "". Each byte is masked to 0-255 and
        // left-padded to two lowercase hex digits, so -1 becomes ff and 10 becomes 0a.
        if ((paramArrayOfByte == null) || (paramArrayOfByte.length <= 0)) {
            return null;
        }
        for (int i = 0; i < paramArrayOfByte.length; i++) {
            int j = paramArrayOfByte[i] & 0xFF;
            String str = Integer.toHexString(j);
            if (str.length() < 2) {
                localStringBuilder.append(0);
            }
            localStringBuilder.append(str);
        }
        return localStringBuilder.toString();
    }

    static public String byteToStr(byte[] b, int nLen) {
        int i;
        String temp;
        String strRet = "";
        // Only the first nLen bytes are converted, so nLen must not exceed b.length; an nLen of 0
        // returns "", unlike bytesToHexString.
        for (i = 0; i < nLen; i++) {
            int n = b[i] & 0xff;
            temp = Integer.toHexString(n);
            if (temp.length() == 1)
                temp = "0" + temp;
            strRet = strRet + temp;
        }
        return strRet;
    }

}
