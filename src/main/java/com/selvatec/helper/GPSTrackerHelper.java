package com.selvatec.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.selvatec.apputils.AppUtils;
import com.selvatec.listener.AbstractSelvatecGPSListener;
import com.selvatec.pojo.DrawItem;
import com.selvatec.views.BaseView;

/**
 * Gets one fix from the GPS provider and hands it to a listener, a draw item or two text fields.
 */
public class GPSTrackerHelper {

	public GPSTrackerHelper() {
	}

	public static boolean isGpsProviderEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Asks the GPS provider for a single fix, delivered to listener.onLocationChanged on the main
	 * thread.
	 */
	public void captureGPSCoordinates(Context context, AbstractSelvatecGPSListener listener) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
	}

	/**
	 * Writes the next fix to the palette icon or audio/video item and redraws the view.
	 */
	public void captureGPSCoOrdinates(Context context, final DrawItem drawItem, final BaseView baseView) {
		captureGPSCoordinates(context, new AbstractSelvatecGPSListener() {
			@Override
			public void onLocationChanged(Location location) {
				AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(drawItem, "" + location.getLatitude(), "" + location.getLongitude());
				baseView.invalidate();
			}
		});
	}

	/**
	 * Fills the two fields with the next fix.
	 */
	public void captureGPSCoOrdinates(Context context, final EditText latitude, final EditText longitude) {
		captureGPSCoordinates(context, new AbstractSelvatecGPSListener() {
			@Override
			public void onLocationChanged(Location location) {
				latitude.setText("" + location.getLatitude());
				longitude.setText("" + location.getLongitude());
			}
		});
	}
}
