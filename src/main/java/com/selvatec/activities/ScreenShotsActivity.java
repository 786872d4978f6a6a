/*
 * Shows the activity_screen_shots layout without a title bar, with UnCaughtException installed as
 * the default handler for uncaught exceptions.
 */
package com.selvatec.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.selvatec.R;
import com.selvatec.exception.UnCaughtException;

public class ScreenShotsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.activity_screen_shots);
    }
}
