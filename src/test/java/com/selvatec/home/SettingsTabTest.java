/*
 * Opens MainActivity on its Settings page and finds the attached PreferencesFragment. It then
 * checks that each setting edited through that fragment reaches shared preferences: the project
 * folder from a folder-picker result, the SFTP details from their dialog, map type and location
 * source from list preferences, and the show-help choice from a confirm dialog. The idle helper
 * runs queued main-thread work after a click so the following assert sees its effect. The sftp
 * helper fills and confirms the SFTP dialog in one call.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.widget.EditText;

import com.selvatec.R;
import com.selvatec.activities.MainActivity;
import com.selvatec.constants.Constants;
import com.selvatec.fragments.PreferencesFragment;
import com.selvatec.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The Settings tab (palette icons: fragments.PaletteIconsTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    /**
     * Runs the tasks queued on Robolectric's main looper, so work a click queued is done before
     * the next check.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * values must hold five strings in the order of ids: host, port, user, password, folder. Fewer
     * than five throws ArrayIndexOutOfBoundsException. The helper opens the dialog through the
     * SFTP preference, types each field, confirms with the OK view and idles.
     */
    private void sftp(PreferencesFragment settings, String... values) {
        settings.findPreference(PreferencesFragment.SFTP_SETTINGS).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] ids = {R.id.serverUrlValue, R.id.portNumber, R.id.userName, R.id.password, R.id.destinationFolder};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.textViewOk).performClick();
        idle();
    }

    @Test
    public void settingsAreStored() throws Exception {
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        // Set before the activity is built so that it opens on the Settings page.
        Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_SETTINGS_ID;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PreferencesFragment settings = null;
        // If no PreferencesFragment is attached, settings stays null and the first findPreference
        // throws NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferencesFragment) settings = (PreferencesFragment) f;
        }
        ShadowActivity shadow = shadowOf(activity);

        // Project folder through the folder picker.
        File folder = new File(Environment.getExternalStorageDirectory(), "projects");
        settings.findPreference(PreferencesFragment.PROJECT_FOLDER).performClick();
        // The click started an activity for result. The test answers that same request with
        // RESULT_OK and the path in the fileExtraPath extra. The fragment must then store the path
        // and show it as the preference summary.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("fileExtraPath", folder.getAbsolutePath()));
        assertEquals(folder.getAbsolutePath(), PrefUtils.getSharedPreferencesValueForProjectFolder(activity));
        assertEquals(folder.getAbsolutePath(), settings.findPreference(PreferencesFragment.PROJECT_FOLDER).getSummary());

        // SFTP details are saved only when all five are filled.
        sftp(settings, "sftp.example", "22", "user", "", "upload");
        // An empty array is how the getter reports that no details are stored.
        assertEquals(0, PrefUtils.getUpdateSharedPreferencesForSFTPDetails(activity).length);
        sftp(settings, "sftp.example", "22", "user", "secret", "upload");
        // Index 3 is the password, matching the order of ids in sftp.
        assertEquals("secret", PrefUtils.getUpdateSharedPreferencesForSFTPDetails(activity)[3]);

        // Map type and location source.
        ((ListPreference) settings.findPreference(PreferencesFragment.GOOGLE_MAP_TYPE)).setValue("Terrain");
        // The map type is stored as an int, and the list value Terrain must give 3.
        assertEquals(3, PrefUtils.getSharedPreferencesForGoogleMapType(activity));
        ((ListPreference) settings.findPreference(PreferencesFragment.GPS_SETTING)).setValue("GNSS");
        // Reads the raw preference file CENTILLIONNETWORKS_PERMANENT, key CURRENT_LOCATION_TYPE,
        // where choosing GNSS must store LOCATION_TYPE_GNSS.
        assertEquals("LOCATION_TYPE_GNSS", activity.getSharedPreferences("CENTILLIONNETWORKS_PERMANENT", Context.MODE_PRIVATE)
                .getString("CURRENT_LOCATION_TYPE", ""));

        // Show help every time.
        settings.findPreference(PreferencesFragment.SHOW_HELP_LAYOUT).performClick();
        // The click opens a confirmation dialog. Only pressing its positive button, then idling,
        // must turn the every-time flag on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PrefUtils.shouldShowHelpWindowEveryTime(activity));
    }
}
