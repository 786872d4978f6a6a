/*
 * Runs license requests on an IntentService worker thread. A caller builds an intent with
 * getServiceIntent, adds payload extras and starts the service. onHandleIntent checks the app
 * name, builds a fresh FirebaseValidationDatabase around the shared fireResponseHandler, and
 * dispatches on the action to a private method that checks its key extras and calls the provider.
 * Results and errors come back through fireResponseHandler. It wraps each one in an
 * ACTION_FINAL_RESPONSE broadcast limited to this app's package, with the payload under RESPONSE,
 * the request extras under EXTRA and the action name (or ERROR) under ACTION.
 */
package com.sample.com.centlicensevalidation.licvalidationmodule;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.sample.com.centlicensevalidation.AdminData;
import com.sample.com.centlicensevalidation.AnalyticData;
import com.sample.com.centlicensevalidation.R;

import java.io.Serializable;
import java.util.List;

public class FirebaseService extends IntentService {

	public static final String ACTION_CREATE_VALIDATION_DETAILS = "action.create_validation_details";
	public static final String ACTION_REQUEST_VALIDATION_DETAILS = "action.request_validation_details";
	public static final String ACTION_REQUEST_ALL_VALIDATION_DETAILS = "action.request_all_validation_details";
	public static final String ACTION_REVOKE_VALIDATION = "action.revoke_validation";
	public static final String ACTION_UPDATE_VALIDATION_DETAILS = "action.update_validation_details";
	public static final String ACTION_REQUEST_ADMIN_DATA = "action.request_admin_data";
	public static final String ACTION_DELETE_LICENSE_ENTRY = "action.request_delete_license";
	public static final String ACTION_UPDATE_ANALYTIC_DATA = "action.update_analytic_data";
	public static final String ACTION_UPDATE_LAST_USED = "action.update_last_used";
	public static final String ACTION_REQUEST_AUTHORIZE_LICENSE = "action.request_authorize_license";
	/**
	 * Replaced on every intent that gets past the app-name check, so it targets the app name and
	 * debug flag of the current request.
	 */
	private LicenseValidationProvider licenseValidationProvider;

	private static final String TAG = "FirebaseService";
	/**
	 * Last admin data delivered to onAdminDataRecieved, or the defaults built from string
	 * resources when the provider delivered null.
	 */
	private AdminData adminData;

	public FirebaseService() {
		super(FirebaseService.class.getName());
	}

	/**
	 * Marker annotation for getServiceIntent's action parameter; it declares no members, retention
	 * or targets, so it imposes no check.
	 */
	public @interface Actions {
	}

	public static final String ACTION = "ACTION";
	public static final String ANALYTICS = "analytics";
	public static final String LAST_USED = "lastUsed";

	/**
	 * Turns each provider callback into a broadcast; all of them share the ACTION_FINAL_RESPONSE
	 * intent action, so receivers tell results apart by the ACTION extra.
	 */
	private final FireResponseHandler fireResponseHandler = new FireResponseHandler() {

		@Override
		public void onError(String message, Bundle extras) {

			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			// Errors put ERROR under ACTION instead of the request's action, so a receiver learns
			// which request failed only from the EXTRA bundle; the text arrives under MESSAGE.
			intent.putExtra(ACTION, ERROR);
			intent.putExtra(EXTRA, extras);
			intent.putExtra(MESSAGE, message);

			sendResponse(intent);
		}

		@Override
		public void onCreateSuccessful(Bundle extras) {

			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			// Success callbacks that have no payload send RESPONSE as boolean true.
			intent.putExtra(RESPONSE, true).putExtra(EXTRA, extras);
			intent.putExtra(ACTION, ACTION_CREATE_VALIDATION_DETAILS);

			sendResponse(intent);
		}

		@Override
		public void onUpdateSuccessful(Bundle extras) {

			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			intent.putExtra(RESPONSE, true).putExtra(EXTRA, extras);
			intent.putExtra(ACTION, ACTION_UPDATE_VALIDATION_DETAILS);

			sendResponse(intent);
		}

		@Override
		public void onRevokeSuccessful(Bundle extras) {

			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			intent.putExtra(RESPONSE, true).putExtra(EXTRA, extras);
			intent.putExtra(ACTION, ACTION_REVOKE_VALIDATION);

			sendResponse(intent);
		}

		@Override
		public void onAuthorizationSuccessful(Bundle extras) {

			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			intent.putExtra(RESPONSE, true).putExtra(EXTRA, extras);
			intent.putExtra(ACTION, ACTION_REQUEST_AUTHORIZE_LICENSE);

			sendResponse(intent);
		}

		@Override
		public void onDeleteLicenseSuccesful(Bundle extras) {
			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			intent.putExtra(RESPONSE, true).putExtra(EXTRA, extras);
			intent.putExtra(ACTION, ACTION_DELETE_LICENSE_ENTRY);

			sendResponse(intent);
		}

		@Override
		public void onLicenseDataObtained(@Nullable ValidationDetails details, Bundle extras) {

			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			// details may be null, in which case RESPONSE holds null.
			intent.putExtra(RESPONSE, details).putExtra(EXTRA, extras);
			intent.putExtra(ACTION, ACTION_REQUEST_VALIDATION_DETAILS);

			sendResponse(intent);
		}

		@Override
		public void onLicensesObtained(List<ValidationDetails> allLicenses, String tags, Bundle extras) {
			// Only a List that is itself Serializable can go into the intent; an ArrayList passes
			// this check, while any other List implementation is sent as a null RESPONSE, so
			// receivers must handle null.
			Serializable serializable = null;
			if (allLicenses instanceof Serializable) {
				serializable = (Serializable) allLicenses;
			}

			Intent intent = new Intent();
			intent.setAction(ACTION_FINAL_RESPONSE);
			intent.putExtra(RESPONSE, serializable).putExtra(EXTRA, extras);
			intent.putExtra(ACTION, ACTION_REQUEST_ALL_VALIDATION_DETAILS);

			sendResponse(intent);
		}

		@Override
		public void onAdminDataRecieved(@Nullable AdminData adminData, Bundle extras) {
			if (adminData != null) {

				// Cached on the service instance before broadcasting.
				FirebaseService.this.adminData = adminData;

			} else {

				// Fallback built from three string resources, so the RESPONSE sent below is never
				// null.
				FirebaseService.this.adminData = new AdminData(getString(R.string.def_admin_email), getString(R.string.def_admin_password), getString(R.string.def_recipants));
			}

			Intent intent = new Intent()
					.setAction(ACTION_FINAL_RESPONSE)
					.putExtra(RESPONSE, FirebaseService.this.adminData)
					.putExtra(EXTRA, extras)
					.putExtra(ACTION, ACTION_REQUEST_ADMIN_DATA);

			FirebaseService.this.sendResponse(intent);
		}

		@Override
		public void onAnalyticDataUpdated(AnalyticData analyticData, Bundle extras) {
			sendResponse(new Intent(ACTION_FINAL_RESPONSE)
												.putExtra(RESPONSE, analyticData)
												.putExtra(EXTRA, extras)
												.putExtra(ACTION, ACTION_UPDATE_ANALYTIC_DATA));
		}

		@Override
		public void onLastUsedUpdated(String s, Bundle extras) {
			sendResponse(new Intent(ACTION_FINAL_RESPONSE)
												.putExtra(RESPONSE, s)
												.putExtra(EXTRA, extras)
												.putExtra(ACTION, ACTION_UPDATE_LAST_USED));
		}
	};
	public static final String ERROR = "ERROR";
	public static final String EXTRA = "Extra";
	public static final String VALIDATION_DATA = "VALIDATION_DATA";
	public static final String RESPONSE = "RESPONSE";
	public static final String MESSAGE = "MESSAGE";
	public static final String ACTION_FINAL_RESPONSE = "action.finalResponse";
	public static final String APP_NAME = "APP_NAME";
	public static final String DEBUG = "DEBUG";
	public static final String ERROR_APP_NAME_CANNOT_BE_EMPTY = "App name cannot be empty!!";
	public static final String DEVICE_ID = "DEVICE_ID";
	public static final String ERROR_DEVICE_ID_CANNOT_BE_EMPTY = "Device id cannot be empty";
	public static final String NO_DATA_SUPPLIED = "No data supplied";

	private void sendResponse(Intent intent) {
		// Restricting the broadcast to this app's own package means only receivers inside this app
		// get it, not receivers in other apps registered for the same action.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {

		// IntentService may pass a null intent when the service is restarted after its process was
		// killed; there is nothing to handle then.
		if(intent == null){
			return;
		}

		// Initializes the default Firebase app from this context on every intent, before the
		// provider is constructed below.
		FirebaseApp.initializeApp(this);

		// Intents without APP_NAME are dropped with no broadcast, so a caller waiting for a
		// response gets none; getServiceIntent always sets it.
		if (!intent.hasExtra(APP_NAME)) {
			return;
		}

		String appName = intent.getStringExtra(APP_NAME);
		// An empty app name throws instead of broadcasting an error, so no response is sent.
		if (appName.isEmpty()) {

			throw new IllegalArgumentException(ERROR_APP_NAME_CANNOT_BE_EMPTY);
		}

		// A missing DEBUG extra defaults to true; the flag goes to the provider and, for deletes,
		// also to deleteLicenseEntry.
		boolean debug = intent.getBooleanExtra(DEBUG, true);

		licenseValidationProvider = new FirebaseValidationDatabase(appName, fireResponseHandler, debug);

		// A null action is also dropped silently, after the provider has already been created.
		String action = intent.getAction();
		if(action == null){
			return;
		}

		// This one bundle is handed to the provider and to onError as the request's extras;
		// actions with no case below produce no response.
		Bundle extras = intent.getExtras();
		switch (action){

			case ACTION_CREATE_VALIDATION_DETAILS:
				if(extras != null) {
					createValidationDetails(extras);
				} else {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
				}
				break;

			case ACTION_REQUEST_ALL_VALIDATION_DETAILS:
				if(extras != null) {
					requestAllValidationDetails(extras);
				} else {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
				}
				break;

			case ACTION_REQUEST_VALIDATION_DETAILS:
				if(extras != null) {
					requestValidationDetails(extras);
				} else {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
				}
				break;

			case ACTION_REVOKE_VALIDATION:
				if(extras != null) {
					revokeLicenseValidation(extras);
				} else {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
				}
				break;

			case ACTION_UPDATE_VALIDATION_DETAILS:
				if(extras != null) {
					updateLicenseValidation(extras);
				} else {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
				}
				break;

			// Admin data needs no payload, so this case skips the extras check and may pass null.
			case ACTION_REQUEST_ADMIN_DATA:
				requestAdminData(extras);
				break;

			case ACTION_DELETE_LICENSE_ENTRY:
				if(extras != null) {
					deleteLicense(extras, debug);

				} else {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
				}
				break;

			case ACTION_UPDATE_ANALYTIC_DATA:
				if(extras != null) {

					// A missing ANALYTICS key gives null; a value of another type throws
					// ClassCastException at this cast.
					AnalyticData analytics = (AnalyticData) extras.get(ANALYTICS);

					if(analytics == null){
						fireResponseHandler.onError(ERROR_DEVICE_ID_CANNOT_BE_EMPTY, extras);
						return;
					}

					updateAnalyticData(extras);

				} else {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
				}
				break;

			case ACTION_UPDATE_LAST_USED:
				if(extras == null) {
					fireResponseHandler.onError(NO_DATA_SUPPLIED, extras);
					return;
				}

				updateLastUpdated(extras);

				break;
		}
	}

	/**
	 * DEVICE_ID only has to be present as a key; a null or empty value still reaches the provider.
	 */
	private void updateLastUpdated(Bundle extras) {
		if(!extras.containsKey(DEVICE_ID)){
			fireResponseHandler.onError(ERROR_DEVICE_ID_CANNOT_BE_EMPTY, extras);
			return;
		}

		String lastUsed;
		// A caller-supplied LAST_USED string wins, even if it maps to null; otherwise the current
		// time in epoch milliseconds is sent as a decimal string, such as "1500000000000".
		if(extras.containsKey(LAST_USED)) {
			lastUsed = extras.getString(LAST_USED);
		} else {
			lastUsed = String.valueOf(System.currentTimeMillis());
		}

		licenseValidationProvider.updateLastUsed(extras.getString(DEVICE_ID), lastUsed, extras);
	}

	private void updateAnalyticData(Bundle extras) {
		// Repeats the null check so the method does not depend on the check in onHandleIntent.
		AnalyticData analytics = (AnalyticData) extras.get(ANALYTICS);

		if(analytics == null){
			fireResponseHandler.onError(ERROR_DEVICE_ID_CANNOT_BE_EMPTY, extras);
			return;
		}

		licenseValidationProvider.updateAnalyticData(analytics, extras);
	}

	private void deleteLicense(Bundle extras, boolean debug) {
		// Unlike revoke and single lookup, which reject only null, delete also rejects an empty
		// device id through TextUtils.isEmpty.
		String deviceId = (String) extras.get(DEVICE_ID);

		if(TextUtils.isEmpty(deviceId)){
			fireResponseHandler.onError(ERROR_DEVICE_ID_CANNOT_BE_EMPTY, extras);
			return;
		}

		licenseValidationProvider.deleteLicenseEntry(deviceId, debug, extras);
	}

	private void requestAdminData(Bundle extras) {
		// extras may be null here and is passed on as is.
		licenseValidationProvider.getAdminData(extras);
	}

	private void updateLicenseValidation(@NonNull Bundle extras) {

		// No presence check: a missing VALIDATION_DATA key gives null, which goes to the provider
		// unchanged, and a value of another type throws ClassCastException.
		ValidationDetails validationDetails = (ValidationDetails) extras.get(VALIDATION_DATA);
		licenseValidationProvider.updateLicenseEntry(validationDetails, extras);
	}

	private void requestValidationDetails(@NonNull Bundle extras) {

		String deviceId = (String) extras.get(DEVICE_ID);
		if(deviceId == null){
			fireResponseHandler.onError(ERROR_DEVICE_ID_CANNOT_BE_EMPTY, extras);
			return;
		}

		licenseValidationProvider.getLicenseEntryData(deviceId, extras);
	}

	private void requestAllValidationDetails(@NonNull Bundle extras) {
		// The all-license lookup is keyed by the same APP_NAME extra that identifies the app,
		// passed as the provider's appNamed argument.
		String tags = (String) extras.get(APP_NAME);
		if(tags == null){
			fireResponseHandler.onError(ERROR_APP_NAME_CANNOT_BE_EMPTY, extras);
			return;
		}

		licenseValidationProvider.getAllLicenseData(tags, extras);

	}

	private void revokeLicenseValidation(@NonNull Bundle extras) {
		String deviceId = (String) extras.get(DEVICE_ID);
		if(deviceId == null){
			fireResponseHandler.onError(ERROR_DEVICE_ID_CANNOT_BE_EMPTY, extras);
			return;
		}

		licenseValidationProvider.revokeLicenseEntry(deviceId, extras);
	}

	private void createValidationDetails(@NonNull Bundle extras) {

		// Same unchecked read as updateLicenseValidation; a null or wrongly typed VALIDATION_DATA
		// is not reported through onError.
		ValidationDetails validationDetails = (ValidationDetails) extras.get(VALIDATION_DATA);
		licenseValidationProvider.createNewLicenseEntry(validationDetails, extras);
	}

	/**
	 * Builds an explicit intent for this service carrying the action, APP_NAME and DEBUG; callers
	 * add the operation's payload, such as DEVICE_ID or VALIDATION_DATA, before starting it. An
	 * empty appName makes onHandleIntent throw.
	 */
	public static Intent getServiceIntent(Context context, @NonNull String appName, @Actions String action, boolean debug) {

		return new Intent(context, FirebaseService.class)
												.setAction(action)
												.putExtra(APP_NAME, appName)
												.putExtra(DEBUG, debug);
	}
}
