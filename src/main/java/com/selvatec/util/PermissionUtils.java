package com.selvatec.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permission checks and requests for the Home tiles.
 */
public class PermissionUtils {

    private static final String PREFS = "PERMISSIONS_ASKED";

    public static boolean isPermissionEnabled(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app may still ask for the permission: true before it was first requested, and
     * afterwards while the system still shows the request (the user has not chosen "never ask").
     */
    public static boolean shouldShowPermissionRationale(Activity activity, String permission) {
        boolean askedBefore = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false);
        return !askedBefore || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestForPermission(Activity activity, String[] permissions, int requestCode) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
