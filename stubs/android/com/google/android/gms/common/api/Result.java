// Stand-in for Google Play services' com.google.android.gms.common.api.Result, written for this
// project from its callers (not the vendor's source). Part of a small location stand-in that hands
// on to the platform LocationManager.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
