/*
 * Sends an analytics event through the application's static Firebase Analytics instance.
 * logEventInFirebase copies every map entry into a Bundle, adds a device id and the current time,
 * and hands the Bundle to logEvent.
 */
package com.selvatec.util;

import android.os.Bundle;

import com.selvatec.application.SelvatecLinesApplication;
import com.selvatec.apputils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Set;

public class Utils
{

    public static void logEventInFirebase(HashMap<String,String> map,String eventKey){

        Set<String> keySet = map.keySet();
        Bundle bundle = new Bundle();
        for (String key : keySet)
        {

            bundle.putString(key, map.get(key));

        }

        // DeviceId and Time are put after the map entries, so a map key with either name is
        // overwritten.
        bundle.putString("DeviceId" , AppUtils.getDeviceId());

        // Gives hours, minutes and seconds, then day, short month name and year, then the zone
        // name, in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd:MMM:yyyy zzz");
        String dateString = formatter.format(System.currentTimeMillis());


        bundle.putString("Time" , dateString);

        Utils.logEvent(eventKey, bundle);

    }

    public static void logEvent(String event, Bundle bundle)
    {
        SelvatecLinesApplication.mFirebaseAnalytics.logEvent(event, bundle);
    }
}
