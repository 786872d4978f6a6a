package com.sample.com.centlicensevalidation;

import android.os.Build;

public class AppUtils {

    static boolean conStatus = false;


    private static final String TAG = "AppUtils";
    private static int tabCount = 0;


    public static String getDeviceId() {
        // Returns the hardware serial reported by the platform build properties.
        return Build.SERIAL;
    }

}
