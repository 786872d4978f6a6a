/*
 * Robolectric tests of the licence flow through SplashActivity, CreateAccountActivity and
 * FirebaseService. The test plays the system's part: runStartedService takes the next service the
 * app started, runs it by hand and reads the broadcast that answers it. Each test sets the device
 * serial with ShadowBuild, drives an activity, and then calls runStartedService once for each
 * request the app should make, in the order the app makes them. register stores an entry through
 * the service before a launch. The mail test points sending at a local GreenMail SMTP server
 * through system properties.
 */
package com.sample.com.centlicensevalidation.licvalidationmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sample.com.centlicensevalidation.AnalyticData;
import com.sample.com.centlicensevalidation.CreateAccountActivity;
import com.sample.com.centlicensevalidation.R;
import com.selvatec.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class LicenceFlowTest {

    /**
     * The form and service intents take the app name as an argument, so it is read from resources
     * once.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final String appName = app.getString(R.string.app_name);

    /** Plays the system's part: runs the next service the app started, then delivers its broadcast. */
    private Intent runStartedService(String expectedAction) {
        // This fails with a NullPointerException if no service was started, and fails the
        // assertion if the next one has another action, so calls must follow the app's request
        // order.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(expectedAction, request.getAction());
        // onHandleIntent is called directly, so the service body runs on the test thread before
        // this method goes on.
        Robolectric.buildService(FirebaseService.class, request).create().get().onHandleIntent(request);
        // Idling the main looper delivers the reply broadcast and runs whatever the app posts in
        // response to it.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is taken as the answer; those from earlier requests stay in the
        // list.
        return broadcasts.get(broadcasts.size() - 1);
    }

    private Intent request(Intent request) {
        // The request is really started so the shadow records it; runStartedService then checks
        // its action and runs it.
        app.startService(request);
        return runStartedService(request.getAction());
    }

    private SplashActivity launchUpToLicenceAnswer() {
        // setup() takes the activity through create, start and resume, after which the splash has
        // started its first request.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Admin data is answered first, and only then does the splash ask for this device's
        // validation details.
        runStartedService(FirebaseService.ACTION_REQUEST_ADMIN_DATA);
        runStartedService(FirebaseService.ACTION_REQUEST_VALIDATION_DETAILS);
        return splash;
    }

    private void register(String deviceId, String email) {
        // The country code and the number are passed separately; the mail test later expects them
        // joined as "+1 5551234".
        ValidationDetails details = new ValidationDetails(deviceId, "", "Jo", "Acme", email, "+1", "5551234");
        request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_CREATE_VALIDATION_DETAILS, false)
                .putExtra(FirebaseService.VALIDATION_DATA, details));
    }

    @Test
    public void launchWithoutEntryOpensRequestForm() {
        // No test registers this serial, so the validation answer has no entry and the splash
        // moves on to the form.
        ShadowBuild.setSerial("LIC0001");
        SplashActivity splash = launchUpToLicenceAnswer();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after it starts the form.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashKeepsAdminDataAcrossRecreation() {
        ShadowBuild.setSerial("LIC0006");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        runStartedService(FirebaseService.ACTION_REQUEST_ADMIN_DATA);
        // The validation request started after the admin answer is taken off the queue without an
        // answer, so the next started service is the one the recreated activity starts.
        shadowOf(app).getNextStartedService();

        // The recreated splash must go straight to the validation request; the assertion fails if
        // it asks for admin data again.
        splash.recreate();
        assertEquals(FirebaseService.ACTION_REQUEST_VALIDATION_DETAILS, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void requestFormStoresEntryWithoutKeyAndSplashSaysNotIssued() {
        ShadowBuild.setSerial("LIC0002");
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class,
                CreateAccountActivity.getActivityIntent(app, appName, false)).setup().get();
        EditText name = form.findViewById(R.id.et_name);
        ((EditText) form.findViewById(R.id.et_company_name)).setText("Acme");
        ((EditText) form.findViewById(R.id.et_email)).setText("jo@example.com");
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("5551234");

        // Submitting with the name empty sets an error on that field and starts no service.
        form.findViewById(R.id.btn_submit).performClick();
        assertNotNull(name.getError());
        assertNull(shadowOf(app).peekNextStartedService());

        name.setText("Jo");
        form.findViewById(R.id.btn_submit).performClick();
        Intent answer = runStartedService(FirebaseService.ACTION_CREATE_VALIDATION_DETAILS);
        // The reply broadcast names the request it answers in its ACTION extra.
        assertEquals(FirebaseService.ACTION_CREATE_VALIDATION_DETAILS, answer.getStringExtra(FirebaseService.ACTION));

        // After a successful submit the form sends the user back to the splash.
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        // The entry now exists without a key, so this launch ends in the not-issued dialog.
        launchUpToLicenceAnswer();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your licence is not yet issued, please contact the application provider with your details",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void countryListChecksOnlyTheSelectedCountryWhileScrolling() {
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class,
                CreateAccountActivity.getActivityIntent(app, appName, false)).setup().get();
        form.findViewById(R.id.tv_country_code).performClick();
        // The country list lives in the dialog that the country-code field opens.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_country_codes);
        // The loop moves seven rows at a time and lays the list out at a fixed 480 by 800 on each
        // step, because rows are only bound during a layout pass. This catches recycled rows that
        // keep a checked state from an earlier position.
        for (int top = 0; top < list.getAdapter().getItemCount(); top += 7) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(top, 0);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                RadioButton row = list.getChildAt(i).findViewById(R.id.rb_country);
                // Only a row whose label starts with "United States (" may be checked, since
                // nothing was selected; the row text serves as the assertion message.
                assertEquals(row.getText().toString(), row.getText().toString().startsWith("United States ("), row.isChecked());
            }
        }
    }

    @Test
    public void notifyUsMailsAdminAndUserThenCloses() throws Exception {
        // With port 0 and dynamicPort the server takes a free port, which is read back below.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        // The server accepts the app's default admin account, so the login the app sends with
        // succeeds.
        smtp.setUser(app.getString(R.string.def_admin_email), app.getString(R.string.def_admin_password));
        smtp.start();
        // Sending is pointed at the local server through JVM system properties; finally clears
        // them so later tests do not see them.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        try {
            ShadowBuild.setSerial("LIC0003");
            // The entry is registered under the same serial the device reports, so the launch
            // finds it and shows the licence dialog rather than the form.
            register("LIC0003", "jo@example.com");
            SplashActivity splash = launchUpToLicenceAnswer();

            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click posts work to the main looper, and idling runs it before the finishing
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());

            // Waits up to ten seconds for two messages; they may arrive in either order, so the
            // loop below tells them apart by their first recipient.
            assertTrue(smtp.waitForIncomingEmail(10000, 2));
            MimeMessage request = null, acknowledgement = null;
            for (MimeMessage message : smtp.getReceivedMessages()) {
                String to = message.getAllRecipients()[0].toString();
                if (to.equals(app.getString(R.string.def_recipants))) request = message;
                if (to.equals("jo@example.com")) acknowledgement = message;
            }
            // The request mail sent to the admin recipient carries the app name in its subject.
            assertEquals("Request for license " + appName, request.getSubject());
            // Carriage returns are stripped so the check does not depend on CRLF line endings in
            // the body.
            assertTrue(GreenMailUtil.getBody(acknowledgement).replace("\r", "")
                    .contains("Email Id : jo@example.com\nPhone Number : +1 5551234"));
        } finally {
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
            smtp.stop();
        }
    }

    @Test
    public void offlineWithoutSavedLicenceOpensRequestForm() {
        ShadowBuild.setSerial("LIC0004");
        // With no active network and no saved licence, the splash starts no service and goes
        // straight to the form.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(shadowOf(app).peekNextStartedService());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serviceAnswersOtherRequestsThroughBroadcast() {
        // The entry is created without a key, so the list, revoke, last-used and delete calls
        // below have something to act on.
        register("LIC0005", "jo@example.com");
        Intent list = request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_REQUEST_ALL_VALIDATION_DETAILS, false));
        assertEquals(FirebaseService.ACTION_REQUEST_ALL_VALIDATION_DETAILS, list.getStringExtra(FirebaseService.ACTION));
        // The list response is only checked through its string form, which must contain the
        // registered device id.
        assertTrue(list.getSerializableExtra(FirebaseService.RESPONSE).toString().contains("LIC0005"));

        ValidationDetails keyed = new ValidationDetails("LIC0005", "some-key", "Jo", "Acme", "jo@example.com");
        Intent update = request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_UPDATE_VALIDATION_DETAILS, false)
                .putExtra(FirebaseService.VALIDATION_DATA, keyed));
        // An update that carries a key is answered with the ERROR action.
        assertEquals(FirebaseService.ERROR, update.getStringExtra(FirebaseService.ACTION));

        Intent revoke = request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_REVOKE_VALIDATION, false)
                .putExtra(FirebaseService.DEVICE_ID, "LIC0005"));
        // A revoke answers with true in RESPONSE.
        assertEquals(true, revoke.getSerializableExtra(FirebaseService.RESPONSE));

        Intent lastUsed = request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_UPDATE_LAST_USED, false)
                .putExtra(FirebaseService.DEVICE_ID, "LIC0005").putExtra(FirebaseService.LAST_USED, "1700000000000"));
        // Last-used echoes back the timestamp string it was given.
        assertEquals("1700000000000", lastUsed.getStringExtra(FirebaseService.RESPONSE));

        AnalyticData analytics = new AnalyticData();
        Intent analytic = request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_UPDATE_ANALYTIC_DATA, false)
                .putExtra(FirebaseService.ANALYTICS, analytics));
        // The reply returns an analytics object equal to the one sent, compared with equals.
        assertEquals(analytics, analytic.getSerializableExtra(FirebaseService.RESPONSE));

        Intent delete = request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_DELETE_LICENSE_ENTRY, false)
                .putExtra(FirebaseService.DEVICE_ID, "LIC0005"));
        assertEquals(FirebaseService.ACTION_DELETE_LICENSE_ENTRY, delete.getStringExtra(FirebaseService.ACTION));
        Intent after = request(FirebaseService.getServiceIntent(app, appName, FirebaseService.ACTION_REQUEST_VALIDATION_DETAILS, false)
                .putExtra(FirebaseService.DEVICE_ID, "LIC0005"));
        // After the delete, a request for the same device gives no entry.
        assertNull(after.getSerializableExtra(FirebaseService.RESPONSE));
    }
}
