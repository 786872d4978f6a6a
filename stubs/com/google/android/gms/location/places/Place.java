// Stand-in for Google Places (com.google.android.gms.location.places.Place): a chosen place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
