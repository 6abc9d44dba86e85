/*
 * Deletes entries from a directory and closes streams while ignoring errors; both removal methods
 * act only on direct children and ignore each delete's boolean result.
 */
package com.privirel.merchant.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {


    /**
     * 删除文件名不含_的文件
     * @param path 根目录路径
     */
    public static void removeFiles(String path){
        // 获得根目录
        File root = new File(path);

        // 获得根目录的所有文件
        File[] aa = root.listFiles();
        // The branch below tests root rather than f, so each outer pass re-lists root and deletes
        // every entry whose name has no underscore.
        for (File f : aa) {
            // 判断是否为一个文件夹
            if (root.isDirectory()) {
                // 获得根目录下的文件
                File[] cc = root.listFiles();
                for (File f2 : cc) {

                    System.out.println(root + "/" + f2.getName());
                    // 判断文件名是否含有_
                    int a = f2.getName().indexOf("_");
                    // For example a_1.png is kept while photo.png is deleted.
                    if (a != -1){
                        continue;
                    }
                    // 删除
                    f2.delete();

                }
            } else {
                // 删除
                f.delete();
            }
        }
    }

    /**
     * 清空所有的文件
     * @param path 根目录路径
     */
    public static void removeAllFile(String path){
        // 获得根目录
        File root = new File(path);
        File[] files = root.listFiles();
        // listFiles returns null when path is missing or not a directory, which makes that case a
        // no-op.
        if (files == null) {
            return;
        }
        for(File file:files){
            file.delete();
        }
    }
    public static void removeAllFile(File path){
        removeAllFile(path.getPath());
    }

    /**
     * Null is accepted and any IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
