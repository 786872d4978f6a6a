// Stand-in for Firebase (com.google.firebase.FirebaseApp): the default app, made once from the
// application context. No Firebase project is reachable here; nothing is sent anywhere.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp sDefaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefaultApp == null) {
            sDefaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "Default FirebaseApp initialized for " + sDefaultApp.applicationContext.getPackageName());
        }
        return sDefaultApp;
    }
}
