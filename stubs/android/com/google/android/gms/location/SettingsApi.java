// Stand-in for Google Play services' com.google.android.gms.location.SettingsApi, written for this
// project from its callers (not the vendor's source). Part of a small location stand-in that hands
// on to the platform LocationManager (see LocationServices).
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(
            GoogleApiClient client, LocationSettingsRequest request);
}
