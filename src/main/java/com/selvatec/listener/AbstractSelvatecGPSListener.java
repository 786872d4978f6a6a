/*
 * Turns LocationListener into a one-method contract: the status and provider callbacks do nothing,
 * so location updates are the only events a subclass sees.
 */
package com.selvatec.listener;

import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location listener whose users only override onLocationChanged.
 */
public abstract class AbstractSelvatecGPSListener implements LocationListener {

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
