/*
 * Gets one device location fix through Google Play Services, hands it to a LocationCallback and
 * then shuts the service down. Each start runs startLocating, which reads which system providers
 * are enabled. When Play Services is available, startLocating builds a high-accuracy
 * LocationRequest and a GoogleApiClient and connects the client. On connection, location updates
 * are requested. updateUI passes the first fix with nonzero latitude and longitude to the
 * listener, then stops the service and tears down the client. These callbacks share lastLocation,
 * apiClient and the provider flags. stopClient nulls apiClient, so the next start builds a fresh
 * client.
 */
package dhn.test.com.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import dhn.test.android.utils.PrefUtils;

import java.text.DateFormat;
import java.util.Date;

public class FusedLocationService extends Service {

    String tag = "FusedLocationTracker";
    /**
     * Most recent fix from onLocationChanged, read by updateUI. It is never cleared, so a later
     * start on the same instance still sees the previous fix.
     */
    private Location lastLocation;
    /**
     * Time of that fix, formatted with the default locale's time-only format. It is used only in
     * the log text.
     */
    private String lastUpdateTime;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Milliseconds: updates are requested about every 10 s and accepted no faster than every 5 s.
     */
    private long updateInterval = 10000;
    private long fastestInterval = 5000;
    private int maxUpdates = 5;
    /**
     * gpsEnabled and networkEnabled are refreshed by updateProviders from LocationManager.
     */
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;
    /**
     * startLocating only ever sets this to true; isLocationAvailable recomputes it as gpsEnabled
     * OR networkEnabled.
     */
    private boolean locationAvailable = false;
    /**
     * Receives the accepted fix. If it is null, the fix is only logged and the service still
     * stops.
     */
    private LocationCallback listener;
    /**
     * Holds either the context given to the one-argument constructor or, after getAppContext runs,
     * the application context.
     */
    private Context context;
    private LocationManager locationManager;
    private double latitude, longitude;

    /**
     * On connect, starts the location request. A suspension is only logged and does not request
     * updates again.
     */
    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int i) {
            Log.e(tag, "Connection Suspended: " + i);
        }

        @Override
        public void onConnected(Bundle bundle) {
            try {
                Log.e(tag, "onConnected - isConnected " + apiClient.isConnected());
                startLocationUpdates();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * A failure is only logged; nothing retries the connection.
     */
    GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
            try {
                Log.e(tag, "Connection failed: " + connectionResult.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Stores each fix and its time, then lets updateUI decide whether to deliver it and stop.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                Log.e(tag, "Firing on Location Changed");
                lastLocation = location;
                lastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                updateUI();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Caches the application context on first use unless a context was already supplied through
     * the constructor.
     */
    private Context getAppContext() {
        if (context == null) {
            context = this.getApplicationContext();
        }
        return this.context;
    }

    /**
     * Builds the request before the client so the request exists when onConnected calls
     * startLocationUpdates. Without Play Services, no request or client is made.
     */
    private void initClient() {
        try {
            if (PrefUtils.isGooglePlayServicesAvailable(getAppContext())) {
                createLocationRequest();

                // Uses the context field, which getAppContext filled during the availability check
                // just above.
                apiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(connectionFailedListener)
                        .build();
                // If a fix is already held, this call delivers it at once. stopClient then nulls
                // the new client before connectClient runs, so no connection is made.
                updateUI();
                connectClient();
            } else {
                Log.e(tag, "Google Play Services Not Available");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces any previous request, so each start uses these settings: updates about every 10 s,
     * no faster than every 5 s, only after moving at least 10 m, at high accuracy.
     */
    private void createLocationRequest() {

        try {
            Log.e(tag, "create Location Request");

            // Use high accuracy
            if (locationRequest != null) {
                locationRequest = null;
            }
            locationRequest = new LocationRequest();
            locationRequest.setInterval(updateInterval);
            locationRequest.setFastestInterval(fastestInterval);
            locationRequest.setSmallestDisplacement(10.0F);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivers a fix at most once per client. After a fix passes the check, stopTracking asks the
     * system to stop the service and stopClient removes updates and drops the client.
     */
    private void updateUI() {
        try {
            Log.e(tag, "UI update initiated ");
            if (lastLocation == null) {
                Log.e(tag, "location is null");
                return;
            }

            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
            // A fix with latitude or longitude exactly 0 is skipped and updates continue. For
            // example, (0.0, 12.5) is ignored while (48.1, 11.6) is delivered.
            if (latitude != 0 && longitude != 0) {
                String strLatitude = String.valueOf(lastLocation.getLatitude());
                String strLongitude = String.valueOf(lastLocation.getLongitude());
                String strAccuracy = String.valueOf(lastLocation.getAccuracy());
                String strProvider = String.valueOf(lastLocation.getProvider());
                // Built only for the log line below.
                String locationText = "\nAt Time: " + lastUpdateTime + "\n"
                        + "Latitude: " + strLatitude + "\n" +
                        "Longitude: " + strLongitude + "\n" +
                        "Accuracy: " + strAccuracy + "\n" +
                        "Provider: " + strProvider;

                Log.e(tag, "\n Location :" + locationText);

                if (listener != null) {
                    listener.onLocation(lastLocation);
                } else {
                    Log.e(tag, "gpsTrackerListener is null");
                }

                stopTracking();
                stopClient();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * stopSelf ends the started service. onDestroy then runs stopClient again, which handles an
     * already-null apiClient.
     */
    public void stopTracking() {
        try {
            stopSelf();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
    SETTER
     */

    public void setLocationListener(LocationCallback listener) {
        this.listener = listener;
    }

    /*
   CLASS FUNCTIONS FOR FETCHING USER CURRENT LOCATION
    */

    public FusedLocationService(Context context) {
        // Starts locating at once with the given context instead of waiting for onStartCommand.
        // getAppContext then returns this context.
        this.context = context;
        startLocating();
    }

    /**
     * The system creates the service through this no-argument constructor; work then starts in
     * onStartCommand.
     */
    public FusedLocationService() {

    }

    /**
     * The provider check only logs when both providers are off. initClient runs either way, so the
     * fused request is still attempted.
     */
    public void startLocating() {
        Log.e(tag, "getLocation");

        if (locationManager == null) {
            locationManager = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
        }

        updateProviders();
        if (gpsEnabled || networkEnabled) {
            locationAvailable = true;
        } else {
            Log.e(tag, "Network And GPS Not Available");
        }
        initClient();
    }

    /**
     * Refreshes both provider flags. If the query throws, any flag not yet assigned keeps its
     * previous value.
     */
    public void updateProviders() {
        try {
            if (locationManager == null) {
                locationManager = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
            }
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On Android M and later, returns without requesting updates when fine location is not
     * granted, so no fix arrives. On earlier versions updates are requested directly, and a
     * SecurityException is only printed.
     */
    protected void startLocationUpdates() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasLocationPermission()) {
                    return;
                }
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
                Log.e(tag, "Marsh Mallow Version Location update started");
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
                Log.e(tag, "Location update started");
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Below M, permissions are granted at install time, so this returns true. From M on,
     * ACCESS_FINE_LOCATION is checked at runtime.
     */
    public boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int this_permission =
                    android.support.v4.content.ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION);

            return this_permission == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Unregisters locationListener from the client; does nothing once apiClient is null.
     */
    protected void stopLocationUpdates() {
        try {
            if (apiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
            }

            Log.e(tag, "Location update stopped ");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Connecting is asynchronous; the result arrives in connectionCallbacks or
     * connectionFailedListener. Does nothing after stopClient has nulled apiClient.
     */
    public void connectClient() {
        Log.e(tag, "onStart fired");
        try {
            if (apiClient != null) {
                apiClient.connect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopClient() {
        try {
            Log.e(tag, "onStop fired");
            // Updates are removed while the client still exists, before it is disconnected and
            // dropped.
            stopLocationUpdates();
            if (apiClient != null) {
                if (apiClient.isConnecting() || apiClient.isConnected()) {
                    apiClient.disconnect();
                    Log.e(tag, "isConnected: " + apiClient.isConnected());
                }
            }
            // With the client nulled, later connectClient and stopLocationUpdates calls do nothing
            // until initClient builds a new client.
            apiClient = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-reads the providers on each call, so the result reflects the current settings rather than
     * those seen at start.
     */
    public boolean isLocationAvailable() {
        updateProviders();
        locationAvailable = gpsEnabled || networkEnabled;
        return locationAvailable;
    }

    /*
    OVERRIDE FUNCTIONS
     */

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Stops updates and disconnects when the system destroys the service, including after stopSelf
     * in stopTracking.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(tag, "onDestroy");
        stopClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(tag, "onStartCommand");
        getAppContext();
        // Each start command drops the previous client, then runs startLocating again to build a new one.
        stopClient();
        startLocating();
        // Returns the base Service result, so restart behaviour is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }
}
