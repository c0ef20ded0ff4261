// Stand-in for Google Play services' location API, handing on to android.location.LocationManager
// (the real client needs the separate Google Play services program on the device).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
