// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi,
// written for this project from its callers (not the vendor's source). Part of a small location
// stand-in that hands on to the platform LocationManager (see LocationServices).
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    /**
     * Returns nothing; the library's version returns a PendingResult<Status>.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
