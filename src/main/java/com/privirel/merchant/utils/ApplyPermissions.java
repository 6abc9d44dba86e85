package com.privirel.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ApplyPermissions {

    /**
     * Asks for the permissions. The result goes to the Activity behind context
     * (onRequestPermissionsResult); without an Activity nothing is asked.
     */
    public static void applyPermissions(Context context, int requestCode, String... permissions) {
        Activity activity = findActivity(context);
        if (activity == null || permissions == null || permissions.length == 0) return;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** True when every permission is granted. */
    public static boolean checkPermission(Context context, String... permissions) {
        if (permissions == null) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
