/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters; empty or
 * null input yields an empty string.
 */
package com.privirel.merchant.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    /**
     * md5 加密 , 32位  未使用盐值
     */
    public static String md5(String str){
        StringBuilder stringBuilder = new StringBuilder();
        //判断字符串是否为空
        if (TextUtils.isEmpty(str)) {
            return stringBuilder.toString();
        }

        try {
            //获取指定算法的 MessageDigest 对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //对字符串进行散列.返回字节数组
            byte[] bs = messageDigest.digest(str.getBytes());
            //循环字节数组
            for (byte b : bs) {
                //将b与255位与操作 转换成int类型
                int temp = b & 255;
                //调用Integer的方法转换成16进制字符串
                String temp2 = Integer.toHexString(temp);
                //判断是否少了一位
                if (temp2.length()==1){
                    // A value like 10 prints as a, so the zero pad keeps two characters per byte.
                    temp2="0"+temp2;
                }
                stringBuilder.append(temp2);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
