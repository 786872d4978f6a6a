/*
 * Collects a licence request from a form, checks every field, and passes a ValidationDetails
 * record to FirebaseService as an ACTION_CREATE_VALIDATION_DETAILS request. Callers build the
 * start intent with getActivityIntent; onCreate reads its app-name and debug extras, and submit
 * forwards them to the service. The answer comes back as an ACTION_FINAL_RESPONSE broadcast, which
 * the receiver hears only between onResume and onPause. On success the app's launcher activity
 * starts and this screen closes; on an error the service's message is shown as a toast.
 */
package com.sample.com.centlicensevalidation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sample.com.centlicensevalidation.licvalidationmodule.FirebaseService;
import com.sample.com.centlicensevalidation.licvalidationmodule.ValidationDetails;
import com.selvatec.util.ValidationUtil;

/**
 * The licence request form: name, company name, e-mail, country code and phone number. Submit
 * stores this device's entry, without a key, through FirebaseService; on the answer the app's
 * launcher screen opens again and finds the entry.
 */
public class CreateAccountActivity extends AppCompatActivity {

    /**
     * Taken from the start intent. It tags the request and names the app to FirebaseService.
     */
    private String appName;
    /**
     * Forwarded unchanged to FirebaseService. It is false when the start intent lacks the extra.
     */
    private boolean debug;
    private EditText etName, etCompanyName, etEmail, etPhoneNumber;
    /**
     * Supplies the dialling code chosen for the request. It is looked up by id in onCreate.
     */
    private CountryCodeFragment countryCodeFragment;

    /**
     * The service's extras decide the outcome: the ACTION extra tells a finished create apart from
     * an error, and any other action is ignored.
     */
    private final BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra(FirebaseService.ACTION);
            if (FirebaseService.ACTION_CREATE_VALIDATION_DETAILS.equals(action)) {
                // Restarts the app at its launcher entry so that the entry point can pick up the
                // newly stored details, then closes the form.
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                finish();
            } else if (FirebaseService.ERROR.equals(action)) {
                Toast.makeText(context, intent.getStringExtra(FirebaseService.MESSAGE), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds the only intent this screen expects: APP_NAME and DEBUG are the extras onCreate reads
     * back.
     */
    public static Intent getActivityIntent(Context context, String appName, boolean debug) {
        return new Intent(context, CreateAccountActivity.class)
                .putExtra(FirebaseService.APP_NAME, appName)
                .putExtra(FirebaseService.DEBUG, debug);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Null if the caller didn't use getActivityIntent; submit would then tag and send a null
        // app name.
        appName = getIntent().getStringExtra(FirebaseService.APP_NAME);
        debug = getIntent().getBooleanExtra(FirebaseService.DEBUG, false);
        etName = findViewById(R.id.et_name);
        etCompanyName = findViewById(R.id.et_company_name);
        etEmail = findViewById(R.id.et_email);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        // Cast from the layout's fragment slot, so country_code_fragment must host a
        // CountryCodeFragment.
        countryCodeFragment = (CountryCodeFragment) getSupportFragmentManager().findFragmentById(R.id.country_code_fragment);
        // Every submit goes through the same validation before anything is sent.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in front, so an answer broadcast while it is paused
        // is not received here.
        registerReceiver(responseReceiver, new IntentFilter(FirebaseService.ACTION_FINAL_RESPONSE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(responseReceiver);
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String companyName = etCompanyName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();

        // All four checks run before the single return, so every bad field shows its error at once
        // rather than one per tap.
        boolean valid = true;
        if (ValidationUtil.isEmpty(name)) {
            etName.setError("Enter your name");
            valid = false;
        }
        if (ValidationUtil.isEmpty(companyName)) {
            etCompanyName.setError("Enter your company name");
            valid = false;
        }
        // The address must be non-empty and match Android's Patterns.EMAIL_ADDRESS.
        if (ValidationUtil.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError("Enter a valid e-mail address");
            valid = false;
        }
        // The phone number has to pass ValidationUtil's empty check and its numeric check.
        if (ValidationUtil.isEmpty(phoneNumber) || !ValidationUtil.isNumeric(phoneNumber)) {
            etPhoneNumber.setError("Enter a valid phone number");
            valid = false;
        }
        // Nothing is sent while any field shows an error.
        if (!valid) {
            return;
        }

        // The record is keyed by this device's id, and the country code comes from the fragment's
        // current choice.
        ValidationDetails details = new ValidationDetails(AppUtils.getDeviceId(), "", name, companyName, email,
                countryCodeFragment.getSelectedCountryCode(), phoneNumber);
        // The app name is added as a tag so that the stored entry records which app requested it.
        details.addTag(appName);
        // The request time is stored in milliseconds since the epoch.
        details.setRequestedOn(System.currentTimeMillis());
        // Starts FirebaseService with the record as the VALIDATION_DATA extra; the result arrives
        // later through responseReceiver.
        startService(FirebaseService.getServiceIntent(this, appName, FirebaseService.ACTION_CREATE_VALIDATION_DETAILS, debug)
                .putExtra(FirebaseService.VALIDATION_DATA, details));
    }
}
