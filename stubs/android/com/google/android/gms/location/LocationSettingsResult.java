// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsResult, written
// for this project from its callers (not the vendor's source). Part of a small location stand-in
// that hands on to the platform LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Only a status, unlike Play services' result, which also gives getLocationSettingsStates.
 */
public final class LocationSettingsResult implements Result {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
