package com.privirel.merchant.im.utils;

import com.privirel.merchant.MyApplication;

import java.io.File;

public class FileHelper {

    /** Where the avatar of userName is cached: files/avatar/<userName>.png in the app's private storage. */
    public static String getUserAvatarPath(String userName) {
        File dir = new File(MyApplication.getContext().getFilesDir(), "avatar");
        return new File(dir, userName + ".png").getAbsolutePath();
    }
}
