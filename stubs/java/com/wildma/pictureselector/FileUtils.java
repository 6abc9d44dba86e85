// Stand-in for wildma PictureSelector (com.wildma.pictureselector): the cache folder that holds the
// copies of picked pictures.
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public class FileUtils {

    private static final String CACHE_DIR = "picture_selector";

    static File getImageCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes every picture copied or cropped by the selector. */
    public static void deleteAllCacheImage(Context context) {
        File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
