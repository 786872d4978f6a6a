package com.selvatec.events;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvatec.asynctasks.SFTPpendingAsyncTask;
import com.selvatec.util.PrefUtils;

/**
 * Actions of the "device is offline" upload notification: "buttonId" 0 retries the upload with the
 * SFTP details saved in Settings and the zip path saved before the upload; 1 dismisses the
 * notification "notificationId".
 */
public class SFTPpendingIntentReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int buttonId = intent.getIntExtra("buttonId", -1);
        if (buttonId == 0) {
            // The task outlives this call, so it gets the application context
            Context appContext = context.getApplicationContext();
            new SFTPpendingAsyncTask(appContext, PrefUtils.getSharedPreferencesPendingNotificationId(appContext))
                    .execute(PrefUtils.getUpdateSharedPreferencesForSFTPDetails(appContext));
        } else if (buttonId == 1) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("notificationId", 100));
        }
    }
}
