/*
 * Holds one license record and moves it between forms: it is Serializable so it can travel in
 * Intent extras, one constructor parses a JSON string, and toString writes a JSON-shaped string.
 * The no-argument, five-argument and seven-argument constructors fill every String field they
 * don't take with empty strings and tags with an empty list. They leave the timestamps at 0 and
 * revoked false.
 */
package com.sample.com.centlicensevalidation.licvalidationmodule;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationDetails implements Serializable {

	/**
	 * Period constants; DEFAULT_LICENCE_PERIOD equals PERIOD_3, and nothing in this class reads
	 * them or ties them to validity.
	 */
	public static final int PERIOD_36 = 36;
	public static final int PERIOD_12 = 12;
	public static final int PERIOD_6 = 6;
	public static final int PERIOD_3 = 3;
	public static final int DEFAULT_LICENCE_PERIOD = PERIOD_3;

	@NonNull private String deviceId;
	@NonNull private String licenseKey;
	@NonNull private String name;
	@NonNull private String companyName;
	@NonNull private String emailId;
	@NonNull private List<String> tags;
	@NonNull private String licenseIssuedBy;
	/**
	 * The three timestamps are longs, read with getLong and written by toString as bare JSON
	 * numbers; the non-JSON constructors leave them at 0.
	 */
	private long licenseIssuedOn;
	private long licenseValidTill;
	private long requestedOn;
	private boolean revoked;
	private String phoneNumber;
	private String countryCode;

	/**
	 * No constructor sets it, so it starts at 0, and it is neither parsed from JSON nor written by
	 * toString.
	 */
	private int validity;

	public void setValidity(int validity) {
		this.validity = validity;
	}

	public int getValidity() {
		return validity;
	}

	public static final String TAGS = "tags";
	public static final String COUNTRY_CODE = "countryCode";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String DEVICE_ID = "deviceId";
	public static final String LICENSE_KEY = "licenseKey";
	public static final String NAME = "name";
	public static final String COMPANY_NAME = "companyName";
	public static final String EMAIL_ID = "emailId";
	public static final String REQUESTED_ON = "requestedOn";
	public static final String LICENSE_ISSUED_BY = "licenseIssuedBy";
	public static final String LICENSE_ISSUED_ON = "licenseIssuedOn";
	public static final String LICENSE_VALID_TILL = "licenseValidTill";
	public static final String REVOKED = "revoked";

	public ValidationDetails() {

		deviceId = "";
		licenseKey = "";
		name = "";
		companyName = "";
		emailId = "";
		licenseIssuedBy = "";
		licenseIssuedOn = 0;
		licenseValidTill = 0;
		tags = new ArrayList<>();
		phoneNumber = "";
		countryCode = "";
	}

	/**
	 * Fields are read in this order, and the first missing or mistyped key throws a JSONException
	 * that is printed and swallowed. Fields read before it keep their values and the rest stay
	 * null or 0. For example, input that lacks countryCode still sets companyName through tags but
	 * leaves countryCode and phoneNumber null. revoked and validity are never read here, so they
	 * stay false and 0.
	 */
	public ValidationDetails(String jsonString) {

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			companyName = jsonObject.getString(COMPANY_NAME);
			deviceId = jsonObject.getString(DEVICE_ID);
			emailId = jsonObject.getString(EMAIL_ID);
			requestedOn = jsonObject.getLong(REQUESTED_ON);
			licenseIssuedBy = jsonObject.getString(LICENSE_ISSUED_BY);
			licenseIssuedOn = jsonObject.getLong(LICENSE_ISSUED_ON);
			licenseKey = jsonObject.getString(LICENSE_KEY);
			licenseValidTill = jsonObject.getLong(LICENSE_VALID_TILL);
			name = jsonObject.getString(NAME);
			// The array is copied into a new ArrayList, so later tag edits don't touch the parsed
			// JSONObject.
			tags = new ArrayList<>();
			JSONArray tagsArray = jsonObject.getJSONArray(TAGS);
			for (int i = 0; i < tagsArray.length(); i++) {
				tags.add(tagsArray.getString(i));
			}
			countryCode = jsonObject.getString(COUNTRY_CODE);
			phoneNumber = jsonObject.getString(PHONE_NUMBER);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * countryCode and phoneNumber start empty; use the seven-argument constructor to set them.
	 */
	@SuppressWarnings("WeakerAccess")
	public ValidationDetails(@NonNull String deviceId, @NonNull String licenseKey, @NonNull String name, @NonNull String companyName, @NonNull String emailId) {

		this.deviceId = deviceId;
		this.licenseKey = licenseKey;
		this.name = name;
		this.companyName = companyName;
		this.emailId = emailId;

		licenseIssuedBy = "";
		licenseIssuedOn = 0;
		licenseValidTill = 0;
		tags = new ArrayList<>();
		countryCode = "";
		phoneNumber = "";
	}

	public ValidationDetails(@NonNull String deviceId, @NonNull String licenseKey, @NonNull String name, @NonNull String companyName, @NonNull String emailId, String countryCode, String phoneNumber) {

		this.deviceId = deviceId;
		this.licenseKey = licenseKey;
		this.name = name;
		this.companyName = companyName;
		this.emailId = emailId;

		licenseIssuedBy = "";
		licenseIssuedOn = 0;
		licenseValidTill = 0;
		tags = new ArrayList<>();
		// Stored as given, so unlike in the other constructors they may be null.
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in this object.
	 */
	@NonNull
	public List<String> getTags() {
		return tags;
	}

	/**
	 * Stores the caller's list itself, so addTag and removeTag later change that same list; with
	 * null, later addTag and removeTag calls throw NullPointerException.
	 */
	public void setTags(@NonNull List<String> tags) {
		this.tags = tags;
	}

	public void addTag(String tag) {
		// Skips null, empty and already-present tags, so adding "a" twice leaves one "a".
		if(!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
			tags.add(tag);
		}
	}

	public void removeTag(String tag) {
		// Removes only the first equal element and ignores absent tags; duplicates can exist only
		// if they came in through setTags or JSON.
		tags.remove(tag);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@NonNull
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(@NonNull String deviceId) {
		this.deviceId = deviceId;
	}

	@NonNull
	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(@NonNull String licenseKey) {
		this.licenseKey = licenseKey;
	}

	@NonNull
	public String getName() {
		return name;
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}

	@NonNull
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(@NonNull String companyName) {
		this.companyName = companyName;
	}

	@NonNull
	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(@NonNull String emailId) {
		this.emailId = emailId;
	}

	public long getLicenseIssuedOn() {
		return licenseIssuedOn;
	}

	public void setLicenseIssuedOn(long licenseIssuedOn) {
		this.licenseIssuedOn = licenseIssuedOn;
	}

	public long getLicenseValidTill() {
		return licenseValidTill;
	}

	public void setLicenseValidTill(long licenseValidTill) {
		this.licenseValidTill = licenseValidTill;
	}

	@NonNull
	public String getLicenseIssuedBy() {
		return licenseIssuedBy;
	}

	public void setLicenseIssuedBy(@NonNull String licenseIssuedBy) {
		this.licenseIssuedBy = licenseIssuedBy;
	}

	public boolean isRevoked() {
		return revoked;
	}

	public void setRevoked(boolean revoked) {
		this.revoked = revoked;
	}

	public long getRequestedOn() {
		return requestedOn;
	}

	public void setRequestedOn(long requestedOn) {
		this.requestedOn = requestedOn;
	}

	@Override
	public String toString() {
		// Writes a JSON-shaped object of ten fields and leaves out tags, countryCode, phoneNumber
		// and validity. Passing this output to the String constructor therefore stops at the
		// missing tags array and leaves tags, countryCode and phoneNumber null.
		return "{" +
						"  \"" + COMPANY_NAME + "\" : \"" + companyName + '\"' +
						",  \"" + DEVICE_ID + "\" : \"" + deviceId + '\"' +
						",  \"" + EMAIL_ID + "\" : \"" + emailId + '\"' +
						",  \"" + LICENSE_ISSUED_BY + "\" : \"" + licenseIssuedBy + '\"' +
						",  \"" + LICENSE_ISSUED_ON + "\" : " + licenseIssuedOn +
						",  \"" + LICENSE_KEY + "\" : \"" + licenseKey + '\"' +
						",  \"" + LICENSE_VALID_TILL + "\" : " + licenseValidTill +
						",  \"" + NAME + "\" : \"" + name + '\"' +
						",  \"" + REQUESTED_ON + "\" : " + requestedOn +
						",  \"" + REVOKED + "\" : " + revoked +
						'}';
	}
}
