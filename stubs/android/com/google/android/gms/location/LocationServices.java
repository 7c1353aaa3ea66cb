// Stand-in for Google Play services' com.google.android.gms.location.LocationServices, written for
// this project from its callers (not the vendor's source). It hands on to the platform
// LocationManager of the client's Context: updates are registered with its GPS and network
// providers, and the settings check asks whether GPS is enabled.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        // Each library listener maps to the platform listener registered on its behalf.
        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        /**
         * Registers on each enabled GPS / network provider; with neither enabled it registers on
         * GPS, so fixes arrive once the platform has one. A SecurityException from the platform
         * (no location permission) propagates to the caller.
         */
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           LocationListener listener) {
            // Nothing checks that the client is connected; the library throws
            // IllegalStateException for a client not yet connected.
            removeLocationUpdates(client, listener); // a repeat request replaces the earlier one
            LocationManager manager = locationManager(client);
            android.location.LocationListener platform = forward(listener);
            registered.put(listener, platform); // before registering, so removal undoes a partial one
            boolean any = false;
            // With both providers on, the listener gets fixes from each separately, where the
            // library's fused provider hands on one merged stream.
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, request.interval,
                            request.smallestDisplacement, platform, Looper.getMainLooper());
                    any = true;
                }
            }
            if (!any) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval,
                        request.smallestDisplacement, platform, Looper.getMainLooper());
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platform = registered.remove(listener);
            if (platform != null) {
                locationManager(client).removeUpdates(platform);
            }
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(
                GoogleApiClient client, LocationSettingsRequest request) {
            // The request is ignored and only GPS is checked; the library checks what the request
            // asks for and may also answer SETTINGS_CHANGE_UNAVAILABLE.
            boolean gpsOn = locationManager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
            final LocationSettingsResult result = new LocationSettingsResult(new Status(gpsOn
                    ? LocationSettingsStatusCodes.SUCCESS
                    : LocationSettingsStatusCodes.RESOLUTION_REQUIRED));
            return new PendingResult<LocationSettingsResult>() {
                @Override
                public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
                }
            };
        }
    };

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    // All four methods are implemented because they are abstract on platforms before API 30.
    private static android.location.LocationListener forward(final LocationListener listener) {
        return new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }
}
