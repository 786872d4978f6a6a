/*
 * Declares the operations on license entries, admin data, analytics and last-used times that
 * FirebaseService calls. Each one takes the request's extras Bundle, which the service's response
 * handler puts under EXTRA in its broadcast.
 */
package com.sample.com.centlicensevalidation.licvalidationmodule;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sample.com.centlicensevalidation.AnalyticData;

public interface LicenseValidationProvider {

	void getLicenseEntryData(@NonNull String deviceId, Bundle bundle);

	void getAllLicenseData(String appNamed, Bundle bundle);

	void createNewLicenseEntry(ValidationDetails validationDetails, Bundle bundle);

	void updateLicenseEntry(ValidationDetails validationDetails, Bundle bundle);

	void revokeLicenseEntry(String deviceId, Bundle bundle);

	void getAdminData(Bundle bundle);

	/**
	 * debug is the flag FirebaseService reads from the DEBUG extra, which defaults to true.
	 */
	void deleteLicenseEntry(String deviceId,boolean debug ,Bundle bundle);

	void updateAnalyticData(AnalyticData analyticData, Bundle bundle);

	void updateLastUsed(String deviceId, String lastUsed, Bundle bundle);

	void authorizeLicenseEntry(String appNamed, Bundle bundle);

	void createNewLicense(ValidationDetails validationDetails, Bundle bundle);
}
