/* Stand-in for JPush (cn.jpush.android.helper.Logger): the SDK's log helper, written for this project. */
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
