// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): one instance
// per process; each logged event is written with its values to the Android log (tag
// "FirebaseAnalytics") instead of being sent to a Firebase project.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final String packageName;

    private FirebaseAnalytics(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics(context.getPackageName());
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(packageName).append(" event ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("FirebaseAnalytics", line.toString());
    }
}
