// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, written for
// this project from its callers (not the vendor's source). Part of a small location stand-in that
// hands on to the platform LocationManager; connecting never fails there, so this only carries a code.
package com.google.android.gms.common;

/**
 * Only a code; the library adds hasResolution and startResolutionForResult.
 */
public final class ConnectionResult {
    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
