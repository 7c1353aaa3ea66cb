// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes,
// written for this project from its callers (not the vendor's source). Part of a small location
// stand-in that hands on to the platform LocationManager.
package com.google.android.gms.location;

/**
 * Unlike Play services, no codes inherited from CommonStatusCodes.
 */
public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
