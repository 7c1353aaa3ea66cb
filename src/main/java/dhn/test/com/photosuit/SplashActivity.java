/*
 * Runs the launch screen. From location permission, GPS state and network, it either opens
 * HomeActivity after a delay, asks the user to turn location on, or sends the user to manual entry
 * in AddLocationActivity. Alongside this, a delayed request fetches remote app settings and writes
 * them to preferences: ad ratios, positions and ids, an update prompt and a service-stop flag. One
 * handler, handler2, carries both the delayed navigation and the delayed fetch, so clearing it
 * cancels whatever is still pending. The preference keys isshowupdateDialog and Service_stop let
 * the response, onResume and navigateAfterDelay coordinate.
 */
package dhn.test.com.photosuit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dhn.test.android.data.RequestParamsBuilder;
import dhn.test.android.data.UpdateResponse;
import dhn.test.android.strings.StringDecoder;
import dhn.test.android.utils.AdHelper;
import dhn.test.android.utils.AppConfig;
import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.CrashHandler;
import dhn.test.android.utils.Logger;
import dhn.test.android.utils.PrefUtils;
import dhn.test.com.api.ApiClient;
import dhn.test.com.api.ApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends LocalBaseActivity {
    /**
     * Created in onCreate from the shared Retrofit instance before fetchDataRunnable is posted, so
     * it is set by the time fetchAppData runs.
     */
    private ApiService apiService;
    /**
     * Supplies the key sent with each settings request. It is created in onCreate before the fetch
     * is posted.
     */
    StringDecoder apiConfig;
    ArrayList<Object> pendingItems = new ArrayList();
    /**
     * Request code for the system dialog that asks to turn location on. onActivityResult matches
     * it and re-enters continueWithLocation(false).
     */
    int locationRequestCode = 1560;
    /**
     * Shared by onResume and navigateAfterDelay. Whichever reads it first takes the
     * pending-update-dialog branch; a later read in navigateAfterDelay opens HomeActivity unless a
     * service stop is stored.
     */
    boolean firstResume = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Runs only when network is available; otherwise it shows the connection alert and stops. This
     * method never asks for the permission itself. Without the permission it takes the GPS dialog
     * choice from AppConstants.SHOW_GPS_DIALOG; with it, it always allows the dialog.
     */
    private void initView() {
        if (PrefUtils.isNetworkAvailable(getActivityContext())) {

            Log.e("SplashActivity", "initView: internet connection ");

            if (ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                continueWithLocation(AppConstants.SHOW_GPS_DIALOG);
            } else {

                continueWithLocation(true);


            }

        } else {
            alertDialogManager.showAlert(getActivityContext(), getString(com.weather.forecast.live.report.R.string.connection_title), getString(com.weather.forecast.live.report.R.string.connection_not_available));
        }

    }

    /**
     * Posted 2000 ms after onCreate. It rechecks the network when it runs, so a connection lost
     * during the splash skips the fetch instead of queuing a request that would fail.
     */
    Runnable fetchDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (PrefUtils.isNetworkAvailable(getActivityContext())) {

                fetchDataIfOnline();
            }

        }
    };

    /**
     * Reached only after permission code 99 is granted with network up. It waits 3000 ms on
     * handler2, so onDestroy or a service-stop response can cancel it before it opens anything.
     */
    private void navigateAfterDelay() {
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("SplashActivity", "onResume: ---" + PrefUtils.get(getActivityContext(), "isshowupdateDialog", false));

                try {
                    if (firstResume) {
                        firstResume = false;

                        if (PrefUtils.get(getActivityContext(), "isshowupdateDialog", false)) {

                            alertDialogManager.showUpdateDialog(getActivityContext(), PrefUtils.get(getActivityContext(), "update_app", 0), PrefUtils.get(getActivityContext(), "update_url", ""));

                        } else {
                            if (!PrefUtils.get(getActivityContext(), "Service_stop", false)) {
                                startActivity(new Intent(getActivityContext(), HomeActivity.class));
                                finish();
                            }


                        }
                    } else if (!PrefUtils.get(getActivityContext(), "Service_stop", false)) {
                        // onResume has usually taken firstResume, so a stored service stop is read
                        // here too.
                        startActivity(new Intent(getActivityContext(), HomeActivity.class));

                        finish();
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed, so a failed dialog or start leaves the
                    // user on the splash screen rather than crashing.
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    /**
     * Used when the location permission request is refused. It opens manual entry without the
     * splash_deny extra and closes the splash so Back does not return to it.
     */
    private void openAddLocation() {
        Intent i = new Intent(this, AddLocationActivity.class);
        i.putExtra("isFromHome", false);
        startActivity(i);
        finish();
    }

    /**
     * Asks Play services whether current settings meet a high-accuracy request. Only
     * RESOLUTION_REQUIRED leads to further flow, through the dialog result in onActivityResult.
     * SUCCESS and SETTINGS_CHANGE_UNAVAILABLE only write a log line.
     */
    private void checkLocationSettings(final Activity activity) {
        // A fresh client is built for each check and released in the result callback, so repeated
        // calls do not share a connection.
        final GoogleApiClient gps_enable = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).build();
        gps_enable.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval values in milliseconds: updates every 10 s, never faster than every 5 s. They
        // only describe the request being checked here.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Shows the enable-location dialog as a plain yes/no choice.
        builder.setAlwaysShow(true);


        LocationServices.SettingsApi.checkLocationSettings(gps_enable, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                // Disconnects first because the client is needed only for this one settings query.
                gps_enable.disconnect();
                Status status = locationSettingsResult.getStatus();
                Log.e("SplashActivity", "onResult: ----- status:   " + status.getStatusCode());

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Logger.log("TAG", "478 All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Logger.log("TAG", "478 Location settings are not satisfied. Show the user a dialog to " + "upgrade location settings ");
                        try {
                            // Launches the system dialog. Its outcome comes back to
                            // onActivityResult under locationRequestCode, whatever the user chose.
                            status.startResolutionForResult(activity, locationRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                            Logger.log("TAG", "478 PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Logger.log("TAG", "478 Location settings are inadequate, and cannot be fixed here. Dialog " + "not created.");
                        break;
                }
            }
        });
    }

    /**
     * With GPS off, showGpsDialog false opens manual location entry (marked splash_deny) and true
     * asks to turn location on. With GPS on, location updates start and HomeActivity opens after the
     * interstitial closes.
     */
    private void continueWithLocation(final boolean showGpsDialog) {

        if (!PrefUtils.isGpsEnabled(getActivityContext())) {
            if (!showGpsDialog) {
                Intent i = new Intent(this, AddLocationActivity.class);
                i.putExtra("splash_deny", true);
                i.putExtra("isFromHome", false);
                startActivity(i);
                finish();
            } else {
                checkLocationSettings(getActivityContext());
            }


        } else {
            // Starts location updates before the network check, so the service runs even when the
            // no-connection alert is shown instead of navigating.
            startService(new Intent(getActivityContext(), dhn.test.com.location.FusedLocationService.class));
            if (PrefUtils.isNetworkAvailable(getActivityContext())) {


                final Intent i = new Intent(getActivityContext(), HomeActivity.class);

                // HomeActivity opens only from the ad's close callback, so navigation waits until
                // the interstitial is dismissed.
                showInterstitialAd(getActivityContext(), new AdCloseListener() {
                    @Override
                    public void onComplete() {
                        // finish right after starting HomeActivity removes the splash from the
                        // back stack.
                        startActivityForResult(i, AppConstants.LOCATION_PERMISSION_CODE);
                        finish();
                    }
                });
            } else {
                alertDialogManager.showAlert(getActivityContext(), getString(com.weather.forecast.live.report.R.string.connection_title), getString(com.weather.forecast.live.report.R.string.connection_not_available));
            }


        }


    }

    /**
     * resultCode and data are ignored; each branch acts on requestCode alone.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("SplashActivity", "onActivityResult: ---- SplashActivity" + requestCode);
        // Since 1560 differs from 108 and 111, at most one branch runs for a given result.
        if (requestCode == locationRequestCode) {
            // Passing false means that if GPS is still off after the dialog, the user goes to
            // manual entry marked splash_deny instead of being asked again. If GPS is now on, the
            // normal start path runs.
            continueWithLocation(false);
        }
        if (requestCode == 108) {
            setProgressVisible(false);
        } else if (requestCode == 111) {


            Log.e("SplashActivity", "onActivityResult: cbnmxbcmnx ");
            // Request code 111 restarts the whole network and permission check from the beginning.
            initView();


        }


    }

    /**
     * Created in onCreate. It holds the 3000 ms navigation posts and fetchDataRunnable; onDestroy
     * and a service-stop response clear it with removeCallbacksAndMessages(null).
     */
    Handler handler2;
    /**
     * Chooses how fetchAppData reports an update or service stop. When false, a dialog is shown on
     * this screen; when true, a local broadcast is sent after 4000 ms.
     */
    boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handler2 must exist before any branch below posts to it.
        setContentView(com.weather.forecast.live.report.R.layout.activity_splash);
        handler2 = new Handler();

        // With permission, GPS and network all present, HomeActivity opens after 3000 ms and
        // initView is skipped. It is posted on handler2, so a service stop or leaving cancels it.
        if (ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.e("SplashActivity", "onCreate: fine location ");
            if (PrefUtils.isGpsEnabled(getActivityContext())) {

                Log.e("SplashActivity", "onCreate: -- gps if ");
                if (PrefUtils.isNetworkAvailable(getActivityContext())) {
                    Log.e("SplashActivity", "onCreate: internet connected ");

                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(i);
                                finish();

                            }

                        }
                    }, 3000);
                } else {
                    alertDialogManager.showAlert(getActivityContext(), getString(com.weather.forecast.live.report.R.string.connection_title), getString(com.weather.forecast.live.report.R.string.connection_not_available));

                }
            } else {
                // With the permission but GPS off, initView routes to the enable-location check.
                initView();

            }
        } else {
            Log.e("SplashActivity", "onCreate: else: ");
            initView();


        }

        // Both objects must be set before the fetch posted below runs.
        apiConfig = new StringDecoder();

        apiService = ApiClient.getRetrofit().create(ApiService.class);
        // LAST_META_DATE is written only by onResponse, so an empty value means no response has
        // arrived on this install yet. The defaults below give later reads a value before the
        // first response.
        if (PrefUtils.get(getActivityContext(), "LAST_META_DATE", "").equals("")) {
            PrefUtils.put(getActivityContext(), "APP_COLOR_THEME", "#7f7e7e");
            PrefUtils.put(getActivityContext(), AppConstants.KEY_UPDATE_DATA_WITH_SERVICE_STOP, false);
            PrefUtils.put(getActivityContext(), AppConstants.KEY_UPDATE_DATA_IS_DISABLE_AD, false);
            PrefUtils.put(getActivityContext(), "notification_open", 0);
            PrefUtils.put(getActivityContext(), "show_ad_after_days", 0);
            PrefUtils.put(getActivityContext(), "rotate_data", true);
            PrefUtils.put(getActivityContext(), "reload_ad_view", false);
            // The two ratios seeded here are 100 and 0, so until the server sends ratios the full
            // share goes to the google ratio key.
            PrefUtils.put(getActivityContext(), "google_ad_ratio", 100);
            PrefUtils.put(getActivityContext(), "facebook_ad_ratio", 0);

            PrefUtils.put(getActivityContext(), "show_progress", true);
            PrefUtils.put(getActivityContext(), "BlOG_DATA", 0);

            PrefUtils.put(getActivityContext(), "PROGRESS_DELAY", 1000);
            PrefUtils.put(getActivityContext(), "FLIP_ADS_DELAY", 8000);
            PrefUtils.initDefaults(getActivityContext());
            // These checks run after initDefaults, so they only fill keys it left at 0. For
            // example, rate_us_count at 0 becomes 5, while any nonzero value initDefaults set is
            // kept.
            if (PrefUtils.get(getActivityContext(), "rate_us_count", 0) == 0)
                PrefUtils.put(getActivityContext(), "rate_us_count", 5);

            if (PrefUtils.get(getActivityContext(), "interstitial_position", 0) == 0)
                PrefUtils.put(getActivityContext(), "interstitial_position", 7);

            if (PrefUtils.get(getActivityContext(), "direct_position", 0) == 0)
                PrefUtils.put(getActivityContext(), "direct_position", 5);
            if (PrefUtils.get(getActivityContext(), "rotate_position", 0) == 0)
                PrefUtils.put(getActivityContext(), "rotate_position", 7);

        } else if (!(PrefUtils.get(getActivityContext(), "LAST_META_DATE", "").equals(PrefUtils.formatDate(new Date().getTime(), "dd-MM-yyyy")))) {
        }


        // Removing first keeps a repeated onCreate on this handler from queuing two fetches.
        handler2.removeCallbacks(fetchDataRunnable);
        // Timing example: the fetch fires at 2000 ms and the delayed navigation at 3000 ms. A
        // status 3 response arriving before 3000 ms therefore cancels navigation; one arriving
        // later finds the splash already finished.
        handler2.postDelayed(fetchDataRunnable, 2000);

        // A service stop stored by an earlier launch is shown at once, before this launch's
        // response arrives.
        if (PrefUtils.get(getActivityContext(), AppConstants.KEY_UPDATE_DATA_WITH_SERVICE_STOP, false)) {

            alertDialogManager.showServiceDialog(getActivityContext(), getString(com.weather.forecast.live.report.R.string.no_service_available), false, true);
        }


        // Installed last, so an exception thrown earlier in onCreate goes to the previous handler.
        // This replaces the process-wide default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivityContext()));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // An empty grantResults, as on a cancelled request, counts as denied and closes the
        // splash.
        if (requestCode == 99) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is rechecked through ContextCompat after the grant result before
                // the delayed navigation is scheduled.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (PrefUtils.isNetworkAvailable(getActivityContext())) {

                        navigateAfterDelay();

                    } else {
                        alertDialogManager.showAlert(getActivityContext(), getString(com.weather.forecast.live.report.R.string.connection_title), getString(com.weather.forecast.live.report.R.string.connection_not_available));

                    }
                }

            } else {
                finish();
            }
            return;
        } else if (requestCode == AppConstants.LOCATION_PERMISSION_CODE) {

            // If the permission was granted, initView reruns the full start check; if not, the
            // user picks a location manually.
            if (hasLocationPermission()) {
                initView();
            } else {
                openAddLocation();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Ads are destroyed and all handler2 posts removed so no delayed runnable starts
        // HomeActivity after this screen is gone. The try keeps super.onDestroy running even if
        // this fails, for example when handler2 was never created.
        try {
            AdHelper.destroyAds(getActivityContext());
            handler2.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }

    /**
     * Posts the form built by RequestParamsBuilder through Retrofit. The call runs asynchronously
     * and both callbacks run on the main thread, so the preference writes and dialogs below happen
     * there.
     */
    public void fetchAppData() {
        Log.e("SplashActivity", "sendPost: ");
        final HashMap<String, String> params = RequestParamsBuilder.buildParams(getActivityContext());
        Call<UpdateResponse> repos = apiService.postForm(apiConfig.getApiKey(), params);
        repos.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                Logger.log("SplashActivity", "onResponse: Response data : " + new Gson().toJson(response.body()));
                // The date is stored for any response, including an error response whose body is
                // null.
                PrefUtils.put(getApplicationContext(), "LAST_META_DATE", PrefUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));


                // For a null body, Gson writes the text null: its length is 4, so the branch is
                // entered, fromJson yields null, and the null checks below skip everything. Only
                // notification_generate_count is reset in that case.
                final String responseJson = new Gson().toJson(response.body());
                if (responseJson.length() > 0) {
                    Logger.log("SplashActivity", "UpdateAppData response:" + responseJson);
                    PrefUtils.put(getActivityContext(), "notification_generate_count", 0);
                    Type type = new TypeToken<UpdateResponse>() {
                    }.getType();
                    UpdateResponse updateResponse = new Gson().fromJson(responseJson, type);
                    // Status 1 or 2 is treated as a normal reply, and its JSON is kept under
                    // updateappdata. Storing it also clears a service stop recorded by an earlier
                    // launch.
                    if (updateResponse != null && (updateResponse.status == 1 || updateResponse.status == 2)) {
                        PrefUtils.put(getActivityContext(), "updateappdata", responseJson);
                        PrefUtils.put(getActivityContext(), AppConstants.KEY_UPDATE_DATA_WITH_SERVICE_STOP, false);

                        Log.e("SplashActivity", "onResponse: is disable_Ad : " + updateResponse.disableAd);

                        // Only the value 1 disables ads; any other value re-enables them.
                        if (updateResponse.disableAd == 1) {
                            PrefUtils.put(getActivityContext(), AppConstants.KEY_UPDATE_DATA_IS_DISABLE_AD, true);
                        } else {
                            PrefUtils.put(getActivityContext(), AppConstants.KEY_UPDATE_DATA_IS_DISABLE_AD, false);
                        }

                        Logger.log("SplashActivity", "IsAdViewDisabled Call:" + PrefUtils.isAdViewDisabled(getActivityContext()));
                        if (updateResponse.data != null) {

                            PrefUtils.put(getActivityContext(), "google_ad_ratio", updateResponse.data.adRatio.googleRatio);
                            PrefUtils.put(getActivityContext(), "facebook_ad_ratio", updateResponse.data.adRatio.facebookRatio);
                            PrefUtils.put(getActivityContext(), "rate_us_count", updateResponse.data.rateUsCount);
                            PrefUtils.put(getActivityContext(), "flickr_img", updateResponse.data.flickrImg);
                            PrefUtils.put(getActivityContext(), "BlOG_DATA", updateResponse.data.blogData);
                            PrefUtils.put(getActivityContext(), "PROGRESS_DELAY", updateResponse.data.progressDelay);
                            // The server flag is inverted here: rotateData 1 stores false and 0
                            // stores true, while showProgress 1 stores true.
                            PrefUtils.put(getActivityContext(), "rotate_data", (updateResponse.data.rotateData == 1) ? false : true);
                            PrefUtils.put(getActivityContext(), "show_progress", (updateResponse.data.showProgress == 1) ? true : false);
                            // When the reload flag is not 1, ad views are also reset at once
                            // through AdHelper.
                            if (updateResponse.data.reloadAdView == 1) {
                                PrefUtils.put(getActivityContext(), "reload_ad_view", true);
                            } else {
                                PrefUtils.put(getActivityContext(), "reload_ad_view", false);
                                AdHelper.resetAdViews(getActivityContext());
                            }

                            // Each position arrives as a string. Null or empty falls back to the
                            // same value seeded on first run: 7, 5, 7 and 0. Otherwise it is
                            // parsed, so "3" stores 3.
                            if (updateResponse.data.interstitialPosition != null && updateResponse.data.interstitialPosition.length() > 0) {
                                PrefUtils.put(getActivityContext(), "interstitial_position", Integer.parseInt(updateResponse.data.interstitialPosition));
                            } else {
                                PrefUtils.put(getActivityContext(), "interstitial_position", 7);
                            }
                            if (updateResponse.data.directPosition != null && updateResponse.data.directPosition.length() > 0) {
                                PrefUtils.put(getActivityContext(), "direct_position", Integer.parseInt(updateResponse.data.directPosition));
                            } else {
                                PrefUtils.put(getActivityContext(), "direct_position", 5);
                            }


                            if (updateResponse.data.rotatePosition != null && updateResponse.data.rotatePosition.length() > 0) {
                                PrefUtils.put(getActivityContext(), "rotate_position", Integer.parseInt(updateResponse.data.rotatePosition));
                            } else {
                                PrefUtils.put(getActivityContext(), "rotate_position", 7);
                            }
                            if (updateResponse.data.showAdAfterDays != null && updateResponse.data.showAdAfterDays.length() > 0) {
                                PrefUtils.put(getActivityContext(), "show_ad_after_days", Integer.parseInt(updateResponse.data.showAdAfterDays));
                            } else {
                                PrefUtils.put(getActivityContext(), "show_ad_after_days", 0);
                            }
                            // Both values are stored whatever updateApp is, so onResume and
                            // navigateAfterDelay can rebuild the dialog on a later launch.
                            PrefUtils.put(getActivityContext(), "update_app", updateResponse.data.updateApp);
                            PrefUtils.put(getActivityContext(), "update_url", updateResponse.data.updateUrl);

                            // A prompt needs both conditions. For example, updateApp 2 with server
                            // versionCode 12 and installed code 10 prompts, while an installed
                            // code of 12 does not.
                            if ((updateResponse.data.updateApp == 1 || updateResponse.data.updateApp == 2)) {
                                if (updateResponse.data.versionCode > PrefUtils.getVersionCode(getActivityContext())) {
                                    Log.e("SplashActivity", "onResponse: ");
                                    if (isResumed) {
                                        try {
                                            // The broadcast goes out on a new main-thread Handler,
                                            // not handler2, so a later removeCallbacksAndMessages
                                            // on handler2 does not cancel it. The extra key and
                                            // action are both prefixed with the package name.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Logger.log("SplashActivity", "UpdateAppData Call:" + responseJson);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(getActivityContext().getPackageName() + "." + "SPLASH_DATA", responseJson);
                                                        Intent intent = new Intent();
                                                        intent.setAction(getActivityContext().getPackageName() + ".UPDATE_ACTION");
                                                        intent.putExtras(bundle);
                                                        LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 4000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    } else {
                                        // The flag lets onResume or navigateAfterDelay show the
                                        // update dialog again on a later first resume or check.
                                        PrefUtils.put(getActivityContext(), "isshowupdateDialog", true);
                                        alertDialogManager.showUpdateDialog(getActivityContext(), updateResponse.data.updateApp, updateResponse.data.updateUrl);

                                    }


                                }
                            }

                            // Each non-empty id is both persisted and copied into the static
                            // AppConfig field, so this process uses it immediately. An empty id
                            // keeps whatever was stored before.
                            if (!updateResponse.data.bannerIds.bannerId.equals("")) {
                                PrefUtils.put(getActivityContext(), AppConstants.KEY_BANNER_AD_ID_SAVE, updateResponse.data.bannerIds.bannerId);
                                AppConfig.bannerAdId = updateResponse.data.bannerIds.bannerId;
                            }

                            if (!updateResponse.data.adIds.nativeId.equals("")) {
                                PrefUtils.put(getActivityContext(), AppConstants.KEY_NATIVE_AD_ID_SAVE, updateResponse.data.adIds.nativeId);
                                AppConfig.nativeAdId = updateResponse.data.adIds.nativeId;
                            }

                            if (!updateResponse.data.bannerIds.facebookBannerId.equals("")) {
                                PrefUtils.put(getActivityContext(), AppConstants.KEY_FACEBOOK_BANNER_AD_ID_SAVE, updateResponse.data.bannerIds.facebookBannerId);
                                AppConfig.facebookBannerAdId = updateResponse.data.bannerIds.facebookBannerId;
                            }

                            if (!updateResponse.data.adIds.facebookNativeId.equals("")) {
                                PrefUtils.put(getActivityContext(), AppConstants.KEY_FACEBOOK_NATIVE_AD_ID_SAVE, updateResponse.data.adIds.facebookNativeId);
                                AppConfig.facebookNativeAdId = updateResponse.data.adIds.facebookNativeId;
                            }

                            if (!updateResponse.data.adIds.facebookInterstitialId.equals("")) {
                                PrefUtils.put(getActivityContext(), AppConstants.KEY_FACEBOOK_INTERSTITIAL_ID_SAVE, updateResponse.data.adIds.facebookInterstitialId);
                                AppConfig.facebookInterstitialId = updateResponse.data.adIds.facebookInterstitialId;
                            }
                        }


                    } else if (updateResponse != null && updateResponse.status == 3) { // service stop
                        // Persisted so the next launch shows the service dialog from onCreate
                        // before any response.
                        PrefUtils.put(getActivityContext(), AppConstants.KEY_UPDATE_DATA_WITH_SERVICE_STOP, true);
                        handler2.removeCallbacks(rateUsRunnable);
                        // Clears every pending post on handler2, including the 3000 ms navigation
                        // and the fetch. This is what keeps a service stop from opening
                        // HomeActivity when it arrives in time.
                        handler2.removeCallbacksAndMessages(null);
                        if (isResumed) {
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Logger.log("SplashActivity", "UpdateAppData Call:" + responseJson);
                                            Bundle bundle = new Bundle();
                                            bundle.putString(getActivityContext().getPackageName() + "." + "SPLASH_DATA", responseJson);
                                            Intent intent = new Intent();
                                            intent.setAction(getActivityContext().getPackageName() + ".UPDATE_ACTION");
                                            intent.putExtras(bundle);
                                            LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(intent);


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 4000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Service_stop is the key navigateAfterDelay reads, so a later delayed
                            // check does not open HomeActivity.
                            PrefUtils.put(getActivityContext(), "Service_stop", true);
                            alertDialogManager.showServiceDialog(getActivityContext(), getString(com.weather.forecast.live.report.R.string.no_service_available), false, true);
                        }


                    }

                }


            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                Logger.log("SplashActivity", "onFailure: ");
            }
        });

    }


    /**
     * The try catches only exceptions thrown while building and queuing the call. Work inside the
     * asynchronous callbacks runs later, outside it.
     */
    public void fetchDataIfOnline() {
        if (PrefUtils.isNetworkAvailable(getActivityContext()))
            try {
                fetchAppData();
            } catch (Exception e) {
                Logger.logException(e);
            }
    }


    /**
     * On the first resume, an update prompt stored by an earlier response is shown again, and
     * firstResume is cleared. navigateAfterDelay then takes its else branch and navigates unless a
     * service stop is stored.
     */
    @Override
    protected void onResume() {
        Log.e("SplashActivity", "onResume: ---" + PrefUtils.get(getActivityContext(), "isshowupdateDialog", false));

        try {
            if (firstResume) {
                firstResume = false;

                if (PrefUtils.get(getActivityContext(), "isshowupdateDialog", false))
                    alertDialogManager.showUpdateDialog(getActivityContext(), PrefUtils.get(getActivityContext(), "update_app", 0), PrefUtils.get(getActivityContext(), "update_url", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

}
