/*
 * Gates app start on a licence check. onResume registers licenceReceiver for
 * "action.finalResponse" broadcasts and, when online, asks FirebaseService for admin data; that
 * reply in turn triggers a request for this device's validation details. The receiver routes each
 * reply: no record opens account creation, an empty licence key offers to mail the licensing team,
 * and a device-matched, unexpired licence is cached in preferences before MainActivity opens. When
 * offline with cached details, validateLicence ranks the cached record and processValidationData
 * acts on the result. adminData is shared by the receiver, the mail helpers and account creation,
 * and it survives recreation through saved instance state.
 */
package com.selvatec;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvatec.activities.MainActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.util.DateUtils;
import com.selvatec.util.NetworkUtils;
import com.selvatec.util.PrefUtils;
import com.sample.com.centlicensevalidation.AdminData;
import com.sample.com.centlicensevalidation.CreateAccountActivity;
import com.sample.com.centlicensevalidation.licvalidationmodule.FirebaseService;
import com.sample.com.centlicensevalidation.licvalidationmodule.ValidationDetails;
import com.sample.com.centlicensevalidation.mailto.EmailSender;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    /**
     * Key under which adminData is passed to account creation and kept in saved instance state.
     */
    public static final String ADMIN_DATA = "AdminData";
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Nothing here assigns this except the reset to 0 in onActivityResult, after it matches the
     * device clock.
     */
    public static long NETWORK_TIME;
    private LinearLayout revealView;
    private RelativeLayout layoutMain;
    private View view;
    /**
     * Remembers the last revoked or expiry dialog, so a new one is not stacked while one is still
     * showing.
     */
    private AlertDialog alertDialog;
    /**
     * Comes from the admin-data reply or from saved state. sendMail takes its sender address and
     * credentials from here, and sendMailToAdmin takes its recipients, so both need this to be
     * non-null.
     */
    private AdminData adminData;

    /**
     * Handles replies that FirebaseService broadcasts as "action.finalResponse". The reply kind
     * comes from the ACTION extra, not from the intent action, which only has to be non-null. The
     * receiver is registered in onResume and unregistered in onPause, so replies that arrive while
     * paused are not seen.
     */
    BroadcastReceiver licenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //communication with the service
            if(intent.getAction()==null){
                return;
            }
            Bundle bundle = intent.getExtras();
            if(bundle==null){
                return;
            }
            String action = (String)bundle.get("ACTION");
            if(action==null){
                return;
            }
            switch(action){
                case "action.request_validation_details":
                    Bundle boundle = intent.getExtras();
                    ValidationDetails data = (ValidationDetails) boundle.get("RESPONSE");
                    // A null RESPONSE means no record exists for this device, so the user goes to
                    // account creation with adminData attached, and the splash closes.
                    if(data==null){
                        //start create account
                        Intent activityIntent = CreateAccountActivity.getActivityIntent(SplashActivity.this, getString(R.string.app_name), false);
                        activityIntent.putExtra(ADMIN_DATA, adminData);
                        startActivity(activityIntent);
                        finish();
                        return;
                    }
                    // An empty key marks a record that was registered but has not yet been issued
                    // a licence.
                    if(data.getLicenseKey().isEmpty()){
                        showLicenseIssueInProgress(data);
                        return;
                    }
                    // Only a record whose device id matches goes any further; on a mismatch
                    // nothing is shown and the splash stays on screen.
                    boolean res = AppUtils.validateDeviceId(data);
                    if(res){
                        // An expired licence is split by its revoked flag to pick the dialog; the
                        // Ok button of either dialog clears the cached details.
                        boolean licenceExpired = AppUtils.isLicenceExpired(data);
                        if(licenceExpired){

                            if(AppUtils.isLicenceRevoked(data)){
                                showLicenseRevokedDialog();
                            } else {
                                showExpirationDialog();
                            }

                        } else {
                            // Caching the details here is what lets onResume validate offline on
                            // later launches.
                            PrefUtils.saveValidationDetails(SplashActivity.this, data);
                            navigateToMainActivity();
                            finishAffinity();
                        }

                    }

                    break;

                case "action.request_authorize_license":


                break;
                case "action.create_validation_details":

                    break;

                case "action.update_validation_details":

                    break;

                case "ERROR":
                    String value = (String)intent.getExtras().get("MESSAGE");
                    if(value==null){
                        return;
                    }
                    Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
                    // no break: continues with the admin data check below

                case "action.request_admin_data":
                    //callback of admin data
                    Intent intentResponse = intent;
                    // On a fresh start, this reply is what starts the licence request, so the
                    // admin lookup always comes before the licence lookup.
                    if(intentResponse.hasExtra("RESPONSE")){
                        adminData = (AdminData) intentResponse.getSerializableExtra("RESPONSE");
                        requestLicenseData();
                    }
                    break;

                case "action.revoke_validation":
                    break;

            }
        }
    };

    /**
     * Builds a plain-text licence request from the applicant's details and sends it to adminData's
     * recipients.
     */
    private void sendMailToAdmin(ValidationDetails data) {
        String body = "Hi Licensing Team,\n\n" +
                "Please issue the licence with the following details\n\n\n" +
                "Mobile Application Name : "+ getString(R.string.app_name)+"\n" +
                "Device Id : "+data.getDeviceId()+"\n" +
                "Name : "+data.getName()+"\n" +
                "Company Name : "+data.getCompanyName()+"\n" +
                "Email Id : "+data.getEmailId()+"\n" +
                "Phone Number : "+data.getCountryCode()+" "+data.getPhoneNumber()+"\n" +
                "\n" +
                "Thanks\n";

        String subject = "Request for license "+ getString(R.string.app_name);
        sendMail(subject, body, adminData.getRecipients());
    }

    /**
     * Sends the applicant a confirmation at their own email address, repeating the same fields as
     * the admin mail.
     */
    private void sendAcknowlegeMail(ValidationDetails data){
        String body = "Hi "+data.getName()+",\n" +
                "\n" +
                "We appreciate your patience, our team is in process of issuing license based on following details\n" +
                "\n" +
                "For "+getString(R.string.app_name)+"\n\n" +
                "\n" +
                "Device Id : "+ data.getDeviceId() +"\n" +
                "Name : "+ data.getName() +"\n" +
                "Company Name : "+ data.getCompanyName() +"\n" +
                "Email Id : "+ data.getEmailId() +"\n" +
                "Phone Number : "+ data.getCountryCode() +" "+ data.getPhoneNumber() + "\n" +
                "\n" +
                "We will get back to you As soon as possible\n" +
                "\n" +
                "Thanks and Regards";
        sendMail("Thank you!", body, data.getEmailId());
    }

    /**
     * Runs the send on a new thread so it does not block the UI thread. Failures are only logged,
     * so callers get no signal of success or failure. The mail is sent from adminData's address
     * using its stored password.
     */
    private void sendMail(final String subject, final String body, final String recepients) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EmailSender emailSender = new EmailSender(adminData.getEmail(), adminData.getPassword());
                    emailSender.sendMail(subject, body, adminData.getEmail(), recepients);
                } catch (Exception e) {
                    Log.e("SendMail", e.getMessage(), e);
                }
            }
        });
        thread.start();
    }



    /**
     * Restores adminData so that a recreated splash goes straight to the licence request in
     * onResume. Only the phone-state permission is requested here; the lookups themselves start in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if(savedInstanceState!=null){
            if(savedInstanceState.containsKey(ADMIN_DATA)){
                adminData = (AdminData) savedInstanceState.getSerializable(ADMIN_DATA);
            }
        }

        revealView = (LinearLayout) findViewById(R.id.revealView);
        layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
        view = findViewById(R.id.progress);


        // When the system permission dialog closes, onResume runs again and starts the lookup once
        // more.
        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
// Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
// Show an explanation to the user.

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("Permission required!");
                builder.setMessage("This permission need to run the app, please allow");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                builder.show();

            } else {

// No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(SplashActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1001);
            }
        }
    }

    /**
     * Asks FirebaseService for this device's validation details; the reply reaches licenceReceiver
     * under "action.request_validation_details". When offline, the network dialog is shown instead
     * and no request is made.
     */
    private void requestLicenseData(){
        if(NetworkUtils.isNetworkAvailable(SplashActivity.this)){

            String deviceId = AppUtils.getDeviceId();
            Log.e(TAG, "requestLicenseData: "+deviceId);
            // A device id of "unknown" is treated as a missing permission: the user is sent to
            // settings and no request goes out.
            if("unknown".equals(deviceId)){

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("Permission required!");
                builder.setMessage("Please allow required permissions from settings");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();

                return;
            }

            Intent intent = new Intent(this, FirebaseService.class);
            intent.setAction("action.request_validation_details");
            intent.putExtra("DEVICE_ID", deviceId);
            intent.putExtra("APP_NAME", getString(R.string.app_name));

            // The service intent carries the app name and action, and the device id is added as an
            // extra.
            startService(FirebaseService.getServiceIntent(this, getString(R.string.app_name), "action.request_validation_details", false)
                    .putExtra("DEVICE_ID", deviceId));

        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * Pressing Ok closes the splash, because no lookup can proceed without a network.
     */
    private void showNetworkErrorDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SplashActivity.this);
        builder.setMessage(getResources().getString(R.string.network_disabled_alert_title)).setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
                finish();
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * The receiver is registered before any request so that no reply is missed. When online, the
     * lookup runs on every resume. When offline, cached details are checked locally; if none are
     * cached, the request path still runs and ends in the network dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();

        PrefUtils.isClockModified(this);

        registerReceiver(licenceReceiver, new IntentFilter("action.finalResponse"));

        if(NetworkUtils.isNetworkAvailable(SplashActivity.this)){

            if(adminData==null){
                requestAdminData();
            } else {
                requestLicenseData();
            }
        } else {

            ValidationDetails validationDetails = PrefUtils.getValidationDetails(this);
            if (validationDetails == null) {
                if(adminData==null){
                    requestAdminData();
                } else {
                    requestLicenseData();
                }
                return;
            }

            // Works only from the cached record, so a revocation or renewal made on the server is
            // not seen until the device is back online.
            VALIDATION validationResult = validateLicence(validationDetails);
            processValidationData(validationDetails, validationResult);
        }
    }

    private void processValidationData(ValidationDetails validationDetails, VALIDATION validationResult) {
        switch (validationResult){
            case NOT_AVAILABLE:
                // Unlike the online path, this builds the account-creation intent directly and
                // adds the app name as an extra.
                Intent intent = new Intent(this, CreateAccountActivity.class);
                intent.putExtra(ADMIN_DATA, adminData)
                        .putExtra("APP_NAME", getString(R.string.app_name));
                startActivity(intent);
                finish();

                break;

            case EXPIRED:
                showExpirationDialog();
                break;

            case VALID:

                // Waits 1000 ms on a Timer thread, then posts the navigation back to the UI
                // thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                navigateToMainActivity();
                            }
                        };
                        runOnUiThread(runnable);

                    }
                }, 1000);
                break;

            // Offline, this offers the same "Notify us" choice as an empty key does online.
            case NOT_ISSUED:
                showLicenseIssueInProgress(validationDetails);

                break;

            case REVOKED:
                showLicenseRevokedDialog();

                break;
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: a null record or null key gives
     * NOT_AVAILABLE, an empty key gives NOT_ISSUED, then revoked, then expired, then a device
     * match gives VALID, and anything else gives NOT_AVAILABLE. For example, a record that is both
     * revoked and expired yields REVOKED, and an in-date licence for another device yields
     * NOT_AVAILABLE.
     */
    private VALIDATION validateLicence(ValidationDetails data){
        if(data==null){
            return VALIDATION.NOT_AVAILABLE;
        }

        if(data.getLicenseKey()==null){
            return VALIDATION.NOT_AVAILABLE;
        }

        if(data.getLicenseKey().isEmpty()){
            return VALIDATION.NOT_ISSUED;
        }

        if(data.isRevoked()){
            return VALIDATION.REVOKED;
        }

        boolean licenceExpired = AppUtils.isLicenceExpired(data);
        if(licenceExpired){
            return VALIDATION.EXPIRED;
        }

        boolean res = AppUtils.validateDeviceId(data);
        if(res){
            return VALIDATION.VALID;
        }

        return VALIDATION.NOT_AVAILABLE;

    }

    /**
     * Cannot be cancelled. Ok clears the cached details, so a later offline launch cannot pass on
     * them, then finishes this activity and those beneath it with the same affinity.
     */
    private void showLicenseRevokedDialog() {
        if(alertDialog==null || !alertDialog.isShowing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("License Revoked!!");
            builder.setMessage("It appears that your license was revoked. Kindly contact the application provider for assistance.");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PrefUtils.clearValidationData(SplashActivity.this);
                    finishAffinity();
                }
            });
            alertDialog = builder.show();
            alertDialog.show();
        }
    }

    /**
     * Same guard and Ok handling as the revoked dialog, but this dialog can be cancelled, and
     * cancelling leaves the cached details in place.
     */
    private void showExpirationDialog(){
        if(alertDialog==null || !alertDialog.isShowing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Your License expired");
            builder.setMessage("Contact us to renew your license.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PrefUtils.clearValidationData(SplashActivity.this);
                    finishAffinity();
                }
            });
            alertDialog = builder.show();
        }

    }

    /**
     * When the device clock and NETWORK_TIME format to the same DateUtils timestamp, the
     * clock-modified flag is cleared and NETWORK_TIME is reset to 0. How close the two times must
     * be depends on that format.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String timeStampFormat1 = DateUtils.getTimeStampFormat(System.currentTimeMillis());
        String timeStampFormat2 = DateUtils.getTimeStampFormat(NETWORK_TIME);
        if(timeStampFormat1.equals(timeStampFormat2)){
            PrefUtils.saveClockModified(this, false);
            NETWORK_TIME = 0;
        }
    }

    /**
     * The reply reaches licenceReceiver as "action.request_admin_data" and leads on to
     * requestLicenseData.
     */
    private void requestAdminData() {
        if(NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
            Intent intent = new Intent(this, FirebaseService.class);
            intent.setAction("action.request_admin_data");
            intent.putExtra("APP_NAME", getString(R.string.app_name));

            startService(FirebaseService.getServiceIntent(this, getString(R.string.app_name), "action.request_admin_data", false));
        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * Finishing the splash keeps Back in MainActivity from returning here.
     */
    private void navigateToMainActivity(){
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }


    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; it is
     * caught here so a pause without a matching registration does not crash.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            unregisterReceiver(licenceReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * This dialog is not stored in alertDialog. "Notify us" sends both mails in the background and
     * closes the splash; "No" finishes this activity and those beneath it with the same affinity.
     */
    private void showLicenseIssueInProgress(final ValidationDetails validationDetails) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info!!");
        builder.setMessage("Your licence is not yet issued, please contact the application provider with your details");
        builder.setPositiveButton("Notify us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendMailToAdmin(validationDetails);
                sendAcknowlegeMail(validationDetails);
                Toast.makeText(SplashActivity.this, "Thank your for contacting us, we will issue licence and get back to you", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finishAffinity();
            }
        });
        builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves adminData, possibly null, so onCreate can skip the admin lookup after recreation.
        outState.putSerializable(ADMIN_DATA, adminData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Outcomes returned by validateLicence and handled by processValidationData.
     */
    public enum VALIDATION {
        NOT_AVAILABLE, EXPIRED, NOT_ISSUED, VALID, REVOKED
    }
}
