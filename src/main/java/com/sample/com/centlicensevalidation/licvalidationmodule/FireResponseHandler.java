/*
 * Declares the callbacks through which license operations report back: one error path and one
 * success path per operation. Each carries the request's extras Bundle so that a result can be
 * matched to the request that caused it.
 */
package com.sample.com.centlicensevalidation.licvalidationmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sample.com.centlicensevalidation.AdminData;
import com.sample.com.centlicensevalidation.AnalyticData;

import java.util.List;

public interface FireResponseHandler {

	void onError(String message, Bundle extras);

	void onCreateSuccessful(Bundle extras);
	void onUpdateSuccessful(Bundle extras);
	void onRevokeSuccessful(Bundle extras);
	void onAuthorizationSuccessful(Bundle extras);
	void onDeleteLicenseSuccesful(Bundle extras);

	/**
	 * details may be null; FirebaseService forwards it unchanged as the RESPONSE extra.
	 */
	void onLicenseDataObtained(@Nullable ValidationDetails details, Bundle extras);

	void onLicensesObtained(List<ValidationDetails> allLicenses,String tags, Bundle extras);

	void onAdminDataRecieved(@Nullable AdminData adminData, Bundle extras);

	void onAnalyticDataUpdated(AnalyticData analyticData, Bundle extras);
	void onLastUsedUpdated(String s, Bundle extras);
}
