// Stand-in for the licence server's client (the Firebase licence database, which can't be had).
// It always refuses: it keeps, in this process, the entries that are created (one store per app
// name and debug flag), always without a licence key, and answers reads, list, revoke, delete,
// last-used and analytics on what it keeps. Admin data is answered with null, so FirebaseService
// uses its string defaults. It never issues a key: an update or authorization that would set one
// is answered with onError.
package com.sample.com.centlicensevalidation.licvalidationmodule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sample.com.centlicensevalidation.AnalyticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseValidationDatabase implements LicenseValidationProvider {

    static final String ERROR_NO_KEY_ISSUED = "Licence keys are not issued here";
    static final String ERROR_NO_ENTRY = "No licence entry for this device";

    private static final Map<String, Map<String, ValidationDetails>> STORES = new HashMap<>();
    private static final Map<String, String> LAST_USED = new HashMap<>();
    private static final List<AnalyticData> ANALYTICS = new ArrayList<>();

    private final String appName;
    private final FireResponseHandler handler;
    private final boolean debug;

    public FirebaseValidationDatabase(String appName, FireResponseHandler handler, boolean debug) {
        this.appName = appName;
        this.handler = handler;
        this.debug = debug;
    }

    private Map<String, ValidationDetails> store(boolean debug) {
        String name = appName + (debug ? "/debug" : "/release");
        Map<String, ValidationDetails> store = STORES.get(name);
        if (store == null) {
            store = new LinkedHashMap<>();
            STORES.put(name, store);
        }
        return store;
    }

    @Override
    public void getLicenseEntryData(@NonNull String deviceId, Bundle bundle) {
        ValidationDetails details;
        synchronized (STORES) {
            details = store(debug).get(deviceId);
        }
        handler.onLicenseDataObtained(details, bundle);
    }

    @Override
    public void getAllLicenseData(String appNamed, Bundle bundle) {
        ArrayList<ValidationDetails> all;
        synchronized (STORES) {
            all = new ArrayList<>(store(debug).values());
        }
        handler.onLicensesObtained(all, appNamed, bundle);
    }

    @Override
    public void createNewLicenseEntry(ValidationDetails validationDetails, Bundle bundle) {
        if (validationDetails == null) {
            handler.onError(FirebaseService.NO_DATA_SUPPLIED, bundle);
            return;
        }
        validationDetails.setLicenseKey("");
        validationDetails.setLicenseValidTill(0);
        synchronized (STORES) {
            store(debug).put(validationDetails.getDeviceId(), validationDetails);
        }
        handler.onCreateSuccessful(bundle);
    }

    @Override
    public void updateLicenseEntry(ValidationDetails validationDetails, Bundle bundle) {
        if (validationDetails == null) {
            handler.onError(FirebaseService.NO_DATA_SUPPLIED, bundle);
            return;
        }
        if (!TextUtils.isEmpty(validationDetails.getLicenseKey())) {
            handler.onError(ERROR_NO_KEY_ISSUED, bundle);
            return;
        }
        synchronized (STORES) {
            if (!store(debug).containsKey(validationDetails.getDeviceId())) {
                handler.onError(ERROR_NO_ENTRY, bundle);
                return;
            }
            store(debug).put(validationDetails.getDeviceId(), validationDetails);
        }
        handler.onUpdateSuccessful(bundle);
    }

    @Override
    public void revokeLicenseEntry(String deviceId, Bundle bundle) {
        synchronized (STORES) {
            ValidationDetails details = store(debug).get(deviceId);
            if (details == null) {
                handler.onError(ERROR_NO_ENTRY, bundle);
                return;
            }
            details.setRevoked(true);
        }
        handler.onRevokeSuccessful(bundle);
    }

    @Override
    public void getAdminData(Bundle bundle) {
        handler.onAdminDataRecieved(null, bundle);
    }

    @Override
    public void deleteLicenseEntry(String deviceId, boolean debug, Bundle bundle) {
        synchronized (STORES) {
            if (store(debug).remove(deviceId) == null) {
                handler.onError(ERROR_NO_ENTRY, bundle);
                return;
            }
        }
        handler.onDeleteLicenseSuccesful(bundle);
    }

    @Override
    public void updateAnalyticData(AnalyticData analyticData, Bundle bundle) {
        synchronized (STORES) {
            ANALYTICS.add(analyticData);
        }
        handler.onAnalyticDataUpdated(analyticData, bundle);
    }

    @Override
    public void updateLastUsed(String deviceId, String lastUsed, Bundle bundle) {
        synchronized (STORES) {
            if (!store(debug).containsKey(deviceId)) {
                handler.onError(ERROR_NO_ENTRY, bundle);
                return;
            }
            LAST_USED.put(appName + (debug ? "/debug/" : "/release/") + deviceId, lastUsed);
        }
        handler.onLastUsedUpdated(lastUsed, bundle);
    }

    @Override
    public void authorizeLicenseEntry(String appNamed, Bundle bundle) {
        handler.onError(ERROR_NO_KEY_ISSUED, bundle);
    }

    @Override
    public void createNewLicense(ValidationDetails validationDetails, Bundle bundle) {
        handler.onError(ERROR_NO_KEY_ISSUED, bundle);
    }
}
