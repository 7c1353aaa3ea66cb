// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsRequest,
// written for this project from its callers (not the vendor's source). Part of a small location
// stand-in that hands on to the platform LocationManager; the settings check only asks it whether
// GPS is enabled, so the builder keeps nothing.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    /**
     * Both setters ignore their argument, unlike Play services, whose builder records it.
     */
    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
