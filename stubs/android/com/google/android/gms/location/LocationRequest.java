// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest, written for
// this project from its callers (not the vendor's source). Part of a small location stand-in that
// hands on to the platform LocationManager, which gets the interval and smallest displacement.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Read by LocationServices when registering with the platform LocationManager.
    long interval = 3600000L;
    /**
     * Only interval and smallestDisplacement reach the platform; fastest interval and priority
     * change nothing here, unlike the library.
     */
    long fastestInterval = 600000L;
    float smallestDisplacement = 0f;
    int priority = 102; // balanced power accuracy

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
