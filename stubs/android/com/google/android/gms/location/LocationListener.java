// Stand-in for Google Play services' com.google.android.gms.location.LocationListener, written for
// this project from its callers (not the vendor's source). Part of a small location stand-in that
// hands on to the platform LocationManager, whose fixes arrive here.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
