/*
 * Provides two dialog helpers: one sizes a dialog window as a share of the screen, and the other
 * asks the user to turn on location services. setScreenSizeForDialog reads the device class from
 * the screen_type string resource and compares it, ignoring case, with the phone, tablet7 and
 * tablet10 strings. All three branches use the same proportions.
 */
package com.selvatec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Window;

import com.selvatec.R;

public class DialogUtils {
    public static Dialog setScreenSizeForDialog(Activity activity, Dialog dialog) {
        // Metrics come from the default display of the activity's window manager, so the sizes
        // follow the current orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        int dialogWidth = 0, dialogHeight = 0;
        String screenFor = activity.getResources().getString(R.string.screen_type);
        Window window = dialog.getWindow();
        if (screenFor.equalsIgnoreCase(activity.getResources().getString(R.string.phone))) {
            // A square screen counts as portrait. Portrait gives 75% of the width by 55% of the
            // height, and landscape gives 60% by 60%: 1080 by 1920 gives 810 by 1056, and 1920 by
            // 1080 gives 1152 by 648.
            if (screenWidth <= screenHeight) {
                dialogWidth = (int) (screenWidth * 0.75);
                dialogHeight = (int) (screenHeight * 0.55);
            } else {
                dialogWidth = (int) (screenWidth * 0.6);
                dialogHeight = (int) (screenHeight * 0.60);
            }
            window.setLayout(dialogWidth, dialogHeight);
        } else if (screenFor.equalsIgnoreCase(activity.getResources().getString(R.string.tablet7))) {
            if (screenWidth <= screenHeight) {
                dialogWidth = (int) (screenWidth * 0.75);
                dialogHeight = (int) (screenHeight * 0.55);
            } else {
                dialogWidth = (int) (screenWidth * 0.6);
                dialogHeight = (int) (screenHeight * 0.60);
            }
            window.setLayout(dialogWidth, dialogHeight);
        } else if (screenFor.equalsIgnoreCase(activity.getResources().getString(R.string.tablet10))) {
            if (screenWidth <= screenHeight) {
                dialogWidth = (int) (screenWidth * 0.75);
                dialogHeight = (int) (screenHeight * 0.55);
            } else {
                dialogWidth = (int) (screenWidth * 0.6);
                dialogHeight = (int) (screenHeight * 0.60);
            }
            window.setLayout(dialogWidth, dialogHeight);
        } else {
            window.setLayout(dialogWidth, dialogHeight);
        }

        // Returns the same dialog so the call can be chained.
        return dialog;
    }

    /**
     * Shows the alert immediately. The positive button opens the system location-source settings
     * through startActivity on the given Context, and the negative button cancels the dialog.
     */
    public static void showGpsErrorDialog(final Context activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.gps_disabled_alert_title))
                .setCancelable(false);
        builder.setNegativeButton((activity.getResources().getString(R.string.cancel)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(activity.getResources().getString(R.string.enable_gps),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        final Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(callGPSSettingIntent);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();

    }

}
