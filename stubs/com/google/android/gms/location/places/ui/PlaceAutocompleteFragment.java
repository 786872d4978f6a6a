// Stand-in for Google Places (com.google.android.gms.location.places.ui.PlaceAutocompleteFragment,
// a framework fragment). The place search service can't be had here: the fragment is a search
// field that reads "latitude,longitude"; on the keyboard's search/done/enter key those coordinates
// go to onPlaceSelected as a Place, and any other text goes to onError.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocompleteFragment extends Fragment {

    /** Play services' status code for a failed request (CommonStatusCodes.ERROR). */
    private static final int STATUS_ERROR = 13;

    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText field = new EditText(inflater.getContext());
        field.setHint("Search: latitude,longitude");
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // A hardware Enter reports both its down and its up: one search per press.
                if (listener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(view.getText().toString());
                }
                return true;
            }
        });
        return field;
    }

    private void search(String text) {
        final LatLng latLng = parseLatLng(text);
        if (latLng == null) {
            listener.onError(new Status(STATUS_ERROR, "Not a \"latitude,longitude\" place: " + text));
            return;
        }
        listener.onPlaceSelected(new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        });
    }

    /** "lat,lng" in degrees within range, else null. */
    private static LatLng parseLatLng(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 ? new LatLng(latitude, longitude) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
