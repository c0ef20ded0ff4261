// Stand-in for Google Play services' location callback, called by the LocationManager-based client.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}
}
