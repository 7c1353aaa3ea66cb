/*
 * Receives the one fix that FusedLocationService accepts before it stops.
 */
package dhn.test.com.location;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location);
}
