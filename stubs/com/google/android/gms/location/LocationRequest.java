// Stand-in for Google Play services' location request: the interval and the number of updates
// that the LocationManager-based client uses.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    int numUpdates = Integer.MAX_VALUE;

    public LocationRequest() {}

    /** Both GPS and network providers are used whatever the priority. */
    public LocationRequest setPriority(int priority) { return this; }

    public LocationRequest setInterval(long millis) { interval = millis; return this; }

    public LocationRequest setFastestInterval(long millis) { return this; }

    public LocationRequest setNumUpdates(int numUpdates) { this.numUpdates = numUpdates; return this; }
}
