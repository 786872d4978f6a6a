package com.sample.com.centlicensevalidation;

import android.os.Build;

public class AppUtils {

    static boolean conStatus = false;


    private static final String TAG = "AppUtils";
    private static int tabCount = 0;


    public static String getDeviceId() {
        // The hardware serial, read as com.selvatec.apputils.AppUtils.getDeviceId reads it, so the
        // entry is registered under the id the launcher looks up (Build.SERIAL is "unknown" on API 26+).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

}
