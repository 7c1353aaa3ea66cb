// Stand-in for Google Play services' com.google.android.gms.common.api.Status, written for this
// project from its callers (not the vendor's source). Part of a small location stand-in that hands
// on to the platform LocationManager: resolving means opening the system location settings.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

import com.google.android.gms.location.LocationSettingsStatusCodes;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** For RESOLUTION_REQUIRED, opens the system location settings for a result; otherwise does nothing. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Opens settings instead of the library's resolution dialog, so the result code won't tell
        // whether location was turned on.
        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            activity.startActivityForResult(
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }
}
