/*
 * Stores the cached user name and avatar path in a preferences file whose name init chooses. Both
 * setters go through prefs, which throws until init has run.
 */
package com.privirel.merchant.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the last IM user (name and avatar path) at logout. init must be called once, from MyApplication.
 */
public class SharePreferenceManager {

    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        // Using the application context means the static field holds no Activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        prefs().edit().putString(KEY_CACHED_USERNAME, username).apply();
    }

    public static void setCachedAvatarPath(String path) {
        prefs().edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
    }

    private static SharedPreferences prefs() {
        // A missing init fails here with a clear message at the first write.
        if (sp == null) {
            throw new IllegalStateException("SharePreferenceManager.init(Context, String) was not called");
        }
        return sp;
    }
}
