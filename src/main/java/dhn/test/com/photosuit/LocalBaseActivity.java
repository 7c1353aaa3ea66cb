/*
 * Base activity that places banner ads, shows interstitial ads and runs the rate-us,
 * feedback-email and location-permission flows for its subclasses. Banner loading starts in
 * onResume through startLoadAd, which posts bannerLoadRunnable; that reaches refreshBannerAd and
 * loadBannerAd, which either add AdHelper's shared view or load a Google or Facebook banner whose
 * listener falls back once to the other network. Interstitials are held in two static fields
 * shared by every instance, are loaded on each resume, and are shown by showInterstitialAd only
 * when preference counters allow it. All delayed work goes through one Handler, and the flags
 * isAdLoaded, isRetry and isAdVisible are shared between the banner listeners and runnables.
 */
package dhn.test.com.photosuit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.weather.forecast.live.report.R;

import dhn.test.android.utils.AppConfig;
import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.Logger;
import dhn.test.android.utils.PrefUtils;
import dhn.test.android.utils.AdHelper;
import dhn.test.android.dialog.AlertDialogManager;
import dhn.test.android.progressview.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class LocalBaseActivity extends AppCompatActivity {
    public static ArrayList<String> pendingAdLogs = new ArrayList<>();
    public static ArrayList<String> pendingAdErrors = new ArrayList<>();
    /**
     * Static, so every activity built on this class shares one Google and one Facebook
     * interstitial. An ad loaded on one screen can be shown from the next.
     */
    static InterstitialAd googleInterstitial;
    static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Holds the banner view. It stays null until startLoadAd or a banner loader finds the layout,
     * and every banner method checks it before use.
     */
    protected LinearLayout adContainer;
    ProgressView progressView;
    /**
     * Runtime class name of the concrete subclass, used as the log tag throughout.
     */
    public String className = getClass().getName();
    public AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Created while the activity is constructed, so it posts to the main thread. The banner,
     * reload, rotate and progress-ad runnables all run through it.
     */
    public Handler handler = new Handler();
    /**
     * Updated in onPause and onResume. The delayed progress-ad runnables read it so they never
     * show an interstitial over a paused screen.
     */
    public boolean isActivityResumed = true;
    private ProgressDialog progressDialog;
    /**
     * When true, a banner failure in one network's listener loads the other network once. The
     * fallback call passes false, so a second failure stops there. For example,
     * loadGoogleBannerAd(true) fails, which calls loadFacebookBannerAd(false); a failure of that
     * does nothing more.
     */
    private boolean isRetry = false;
    private com.google.android.gms.ads.AdView googleBannerView;
    /**
     * Listener for googleBannerView, attached in loadGoogleBannerAd.
     */
    private AdListener googleAdListener = new AdListener() {
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            try {
                // On failure the dead view is destroyed and dropped, so onPause, onResume and
                // hideBannerAd no longer touch it.
                isAdLoaded = false;
                if (googleBannerView != null) {
                    googleBannerView.destroy();
                    googleBannerView = null;
                }
                Logger.log("LocalBaseActivity", "isRetry:|| " + isRetry);
                if (isRetry) {
                    isRetry = false;
                    loadFacebookBannerAd(false);
                }
            } catch (Exception e) {
                Log.e(className, "onAdFailedToLoad: -----" + e.getMessage());
                Logger.logException(e);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                // Marks the banner as loaded. rotateAd needs this flag, and loadBannerAd reads it
                // to skip reloading a loaded Google banner.
                isAdLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    };
    private AdView facebookBannerView;
    /**
     * Facebook counterpart of googleAdListener, attached in loadFacebookBannerAd. Its failure path
     * falls back to a Google banner.
     */
    com.facebook.ads.AdListener facebookBannerListener = new com.facebook.ads.AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            try {
                isAdLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                isAdLoaded = false;
                if (facebookBannerView != null) {
                    facebookBannerView.destroy();
                    facebookBannerView = null;
                }
                if (isRetry) {
                    isRetry = false;
                    loadGoogleBannerAd(false);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
    /**
     * Posted by startLoadAd 1500 ms ahead. Network is checked again because it may have dropped
     * during the delay.
     */
    protected Runnable bannerLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (PrefUtils.isNetworkAvailable(getActivityContext())) {
                refreshBannerAd();
            }
        }
    };
    /**
     * Polls by calling refreshBannerAd, which reposts this runnable while AdHelper's view is not
     * ready. The polling stops once refreshBannerAd finds no network.
     */
    protected Runnable reloadBannerRunnable = new Runnable() {
        @Override
        public void run() {
            refreshBannerAd();
        }
    };
    /**
     * Shared by the listeners, refreshBannerAd and hideBannerAd. rotateAd does nothing while it is
     * false.
     */
    protected boolean isAdLoaded = false;
    /**
     * Tracks which half of the hide/show cycle in rotateAdRunnable runs next; true means the next
     * run shows the container.
     */
    protected boolean isAdVisible = true;
    protected boolean rotateEnabled = false;
    private boolean isInterstitialPending = false;
    /**
     * Set when Facebook fails while a Google interstitial is already loaded, and cleared when a
     * Google interstitial opens.
     */
    private boolean isGoogleInterstitialPending = false;
    /**
     * With rotation disabled, a run that starts with isAdVisible false hides the container and
     * reposts itself in 3 s. That second run finds the flag true, shows the container and sets the
     * flag false. So rotateAd, which sets the flag false first, gives a 3-second gap in the
     * banner. With rotation enabled it only makes the container visible.
     */
    protected Runnable rotateAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (rotateEnabled) {
                isAdVisible = false;
                if (adContainer != null) {
                    if (adContainer.getVisibility() == View.GONE) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (!isAdVisible) { //hide Force rotate ad
                    isAdVisible = true;
                    if (adContainer != null) {
                        if (adContainer.getVisibility() == View.VISIBLE) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                    handler.postDelayed(rotateAdRunnable, 3000);//3 sec
                } else {//to force rotate ad
                    isAdVisible = false;
                    if (adContainer != null) {
                        if (adContainer.getVisibility() == View.GONE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    /**
     * This registers the listener on the shared Facebook interstitial; showing happens elsewhere.
     * Its onInterstitialDisplayed dismisses the progress dialog; onInterstitialDismissed resets the
     * ad counter and calls adCloseListener.
     */
    private void showFacebookInterstitial(final Activity activity, final AdCloseListener adCloseListener) {
        if (facebookInterstitial != null) {
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.log(className, "ProcessDir fb");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(className, "FacebookInterstial processdir onError: ");

                    // When Facebook reports an error and the Google interstitial is loaded,
                    // only the pending flag is set. Otherwise Google is loaded only when
                    // facebook_ad_ratio is exactly 100.
                    if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                        isGoogleInterstitialPending = true;
                        return;
                    } else if (PrefUtils.getInt(getActivityContext(), "facebook_ad_ratio", 0) == 100) {
                        loadGoogleInterstitial();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The progress dialog from showFacebookProgressAd stays up until this point,
                    // so the user never sees a blank wait between dialog and ad.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (isInterstitialPending) {
                        isInterstitialPending = false;
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    PrefUtils.resetAdCounter(activity);
                    adCloseListener.onComplete();
                }
            });
        }

    }

    /**
     * Calls adCloseListener.onComplete() directly whenever no ad is shown, so callers can put
     * their next step inside the callback. When an ad is shown, completion comes later from the
     * close callback that showGoogleInterstitial or showFacebookInterstitial attached.
     */
    public void showInterstitialAd(final Activity activity, final AdCloseListener adCloseListener) {
        try {
            // With no network, or for an ad-free user, nothing is shown and the caller continues
            // at once.
            if (PrefUtils.isNetworkAvailable(getActivityContext()) && !PrefUtils.isAdFree(activity)) {
                Logger.log(className, "ProcessDir");
            } else {
                adCloseListener.onComplete();
                return;
            }
            if (googleInterstitial == null && facebookInterstitial == null) {
                adCloseListener.onComplete();
                return;
            }
            // showGoogleInterstitial only attaches a listener and shows nothing itself. When
            // googleInterstitial exists, its onAdClosed callback is what later calls
            // adCloseListener.onComplete().
            if (googleInterstitial != null) {
                if (googleInterstitial != null) {
                    Logger.log(className, "processDirectAd: googleInterstial is not null....");
                    showGoogleInterstitial(activity, adCloseListener);
                    // Both listeners are attached because the code below may show either network's
                    // ad, whichever is loaded.
                    showFacebookInterstitial(activity, adCloseListener);
                } else {
                    Logger.log(className, "processDirectAd: googleInterstial is null....");
                    loadGoogleInterstitial();
                }
            } else if (facebookInterstitial != null) {
                Logger.log(className, "processDirectAd: FaceboookInterstial is not null....");
                showFacebookInterstitial(activity, adCloseListener);
            } else {
                Logger.log(className, "processDirectAd: FaceboookInterstial is null....");
                loadFacebookInterstitial();
            }
            // A true PREFS_AD_STATUS skips showing entirely and falls through to onComplete.
            if (!PrefUtils.getBoolean(activity,
                    AppConstants.PREFS_AD_STATUS, false)) {
                boolean isAdLoaded = false;
                boolean isGoogleAdLoaded = false, isFacebookLoaded = false;
                boolean isShowGoogle = false;
                if (googleInterstitial != null) {
                    isGoogleAdLoaded = googleInterstitial.isLoaded();
                }
                if (facebookInterstitial != null) {
                    isFacebookLoaded = facebookInterstitial.isAdLoaded();
                }

                // Google wins when both ads are loaded; Facebook is used only when Google's is not
                // ready.
                if (isGoogleAdLoaded) {

                    isShowGoogle = true;
                    isAdLoaded = true;
                } else if (isFacebookLoaded) {
                    isShowGoogle = false;
                    isAdLoaded = true;
                }

                Logger.log(className, "*******************************************************");
                Logger.log(className, "*** isAdLoaded : " + isAdLoaded);
                Logger.log(className, "*** isGoogleAdLoaded : " + isGoogleAdLoaded);
                Logger.log(className, "*** isFacebookAdLoaded : " + isFacebookLoaded);
                Logger.log(className, "*** isShowGoogle: " + isShowGoogle);
                Logger.log(className, "*******************************************************");

                if (isAdLoaded) {
                    Logger.log("LocalBaseActivity", "counter: " + (PrefUtils.getInt(activity,
                            "ad_counter_progress", 0)));
                    Logger.log("LocalBaseActivity", "PROGRESS_AD_COUNT: " + PrefUtils.getInt(activity,
                            "progress_ad_count", 1));

                    Log.e(className, "processDirectAd: ----show :" + PrefUtils.getInt(activity,
                            "progress_ad_count", 1) + PrefUtils.getInt(activity, "ad_counter_progress", 0));
                    // Shows only once the stored counter reaches the threshold. For example, with
                    // progress_ad_count 3, a counter of 2 falls through to onComplete and a
                    // counter of 3 shows the ad. With both keys missing, 1 <= 0 fails and nothing
                    // is shown.
                    if (PrefUtils.getInt(activity, "progress_ad_count", 1) <= PrefUtils.getInt(activity,
                            "ad_counter_progress", 0)) {
                        // When show_progress is true, a "please wait" dialog appears first and the
                        // ad follows after PROGRESS_DELAY. Otherwise the ad is shown at once.
                        if (PrefUtils.getBoolean(activity,
                                "show_progress", false)) {
                            progressDialog = createProgressDialog();
                            if (isShowGoogle) {
                                if (isGoogleAdLoaded) {
                                    showGoogleProgressAd();
                                }
                            } else {
                                if (isFacebookLoaded) {
                                    showFacebookProgressAd();
                                }
                            }
                        } else {
                            if (isShowGoogle) {
                                if (isGoogleAdLoaded) {
                                    Logger.log(className, "isGoogleAdLoaded");
                                    googleInterstitial.show();
                                }
                            } else {
                                if (isFacebookLoaded) {
                                    facebookInterstitial.show();
                                }
                            }

                        }
                        // Returns without onComplete, because the ad's close callback delivers it
                        // instead.
                        return;
                    }
                }

            }
            // Reached when the status flag is set, no ad is loaded, or the counter is below the
            // threshold.
            adCloseListener.onComplete();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The isRetry argument decides both fallback and size: true gives a 250-high rectangle and
     * arms a fallback to Google on error, while false gives a 90-high banner with no further
     * fallback.
     */
    public void loadFacebookBannerAd(boolean isRetry) {
        try {
            /**
             * Load Facebook Banner
             */
            Logger.log(className, "loadFacebookBannerAdd Call ||");
            // Cleared until facebookBannerListener reports a load, so rotateAd ignores this banner
            // in the meantime.
            isAdLoaded = false;
            this.isRetry = isRetry;
            // Looks up the default ad layout only when no container is known yet. On API 21
            // exactly, or on a model name containing "nexus", the container is switched to a
            // software layer.
            if (adContainer == null) {
                adContainer = (LinearLayout) findViewById(R.id.adLayout);
                try {
                    boolean isHardwareLayer = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                    boolean isItNexus = Build.MODEL.toLowerCase().contains("nexus");
                    if (isHardwareLayer || isItNexus) {
                        adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            Logger.log("LocalBaseActivity", "isRetry:|| " + isRetry);
            if (isRetry) {
                // The unit id comes from preferences and falls back to the AppConfig constant when
                // none is stored.
                facebookBannerView = new AdView(getActivityContext(), PrefUtils.getString(getActivityContext(), AppConstants.FACEBOOK_BANNER_ID, AppConfig.FACEBOOK_BANNER_ID), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
            } else {

                facebookBannerView = new AdView(getActivityContext(), PrefUtils.getString(getActivityContext(), AppConstants.FACEBOOK_BANNER_ID, AppConfig.FACEBOOK_BANNER_ID), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            }
            facebookBannerView.setAdListener(facebookBannerListener);
            facebookBannerView.loadAd();
            if (adContainer != null) {
                // Removing older views first keeps at most one banner in the container.
                adContainer.removeAllViews();
                adContainer.addView(facebookBannerView);
                if (adContainer.getVisibility() == View.GONE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Resources.NotFoundException e) {
            Logger.logException(e);
        }


    }

    protected void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /**
     * Entry point for subclasses, given their ad layout id. The id is used only while adContainer
     * is still null, so later calls keep the first container found.
     */
    public void startLoadAd(int layoutid) {
        // Reads rotate_data on every call, so rotateAdRunnable follows the latest stored setting.
        setRotateEnabled(PrefUtils.getBoolean(getActivityContext(), "rotate_data", false));
        if (adContainer == null) {
            adContainer = (LinearLayout) findViewById(layoutid);
            try {

                boolean isHardwareLayer = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean isItNexus = Build.MODEL.toLowerCase().contains("nexus");

                if (isHardwareLayer || isItNexus) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

            } catch (Exception e) {
                Logger.logException(e);
            }

        }

        try {
            // A banner is scheduled only when ads are enabled, the user is neither premium nor
            // ad-free, and there is network.
            if (PrefUtils.isAdEnabled(getActivityContext())) {
                Log.e(className, "startLoadAdd: ----- IsAdView : " + PrefUtils.isAdFree(getActivityContext()));
                if (!PrefUtils.isPremium(getActivityContext())) {
                    if (!PrefUtils.isAdFree(getActivityContext())) {

                        //if connection is available then
                        if (PrefUtils.isNetworkAvailable(getActivityContext())) {
                            // Removing the pending runnable first keeps repeated calls, such as
                            // one per onResume, from stacking loads.
                            handler.removeCallbacks(bannerLoadRunnable);
                            handler.postDelayed(bannerLoadRunnable, 1500);
                            return;
                        }
                    }

                }
            }
            // Every case that did not schedule a load ends here and clears the banner.
            hideBannerAd();

        } catch (Exception e) {
            Logger.logException(e);
        }

    }


    /**
     * Creates one ProgressView on first use and reuses it. Hiding before any show does nothing.
     */
    public void setProgressVisible(boolean visible) {
        try {
            if (visible) {

                if (progressView == null) {
                    progressView = new ProgressView(getActivityContext());
                }

                progressView.run();

            } else {
                if (progressView != null) {
                    progressView.stop();
                }

            }
        } catch (Exception e) {
            try {
                if (visible) {
                    Log.e(className, "setProgress: exception::::" + e.getMessage());
                }
                Logger.reportException(getActivityContext(), className, e);
            } catch (Exception e2) {
                Logger.reportException(getActivityContext(), className, e2);
            }
        }
    }


    /**
     * shouldShowRequestPermissionRationale returns false both before the first request and after
     * the user asked not to be asked again. The firstTimePermission flag tells these apart: on the
     * first call it asks the system, and on later calls it shows the app's own dialog instead.
     */
    public void openLocationPermissionDialog(int requestCode) {
        Log.e(className, "openLocationPermissionDialog: ");

        boolean isFirstTime = PrefUtils.getBoolean(getActivityContext(), "firstTimePermission", true);


        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivityContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            android.support.v4.app.ActivityCompat.requestPermissions(getActivityContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        } else if (!isFirstTime) {
            alertDialogManager.showPermissionDialog(getActivityContext());
        } else {
            PrefUtils.setBoolean(getActivityContext(), "firstTimePermission", false);
            android.support.v4.app.ActivityCompat.requestPermissions(getActivityContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        }
    }

    /**
     * Returns this activity typed as FragmentActivity, which AppCompatActivity extends, for the
     * helper and support-library calls.
     */
    public android.support.v4.app.FragmentActivity getActivityContext() {
        return this;
    }

    /**
     * Does nothing without network or a container.
     */
    protected void loadBannerAd() {
        Logger.log(className, "loadBannerAd ||");
        if (PrefUtils.isNetworkAvailable(getActivityContext()) == false || adContainer == null) {
            return;
        }
        try {
            // With reload_ad_view false, AdHelper's shared view is placed in the container each
            // time. With it true, this activity loads its own network banner.
            boolean isReloadAdView = PrefUtils.getBoolean(getActivityContext(), "reload_ad_view", false);
            if (!isReloadAdView) {
                Logger.log(className, "AddUtils.getAdView Call");
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(AdHelper.getAdView(getActivityContext()));

            } else {
                // An existing Google banner that has reported a load is kept rather than requested
                // again.
                if (googleBannerView != null && isAdLoaded) {
                    return;
                }

                Logger.log(className, "loadBannerAd  IN ||");

                int adPosition = PrefUtils.getRandomAdNetwork(getApplicationContext());
                Logger.log(className, "*** getRandomAd **" + adPosition);
                // Any value other than 2 picks Google. For example, 1 or 0 gives a Google banner
                // and 2 a Facebook one. Both are called with true, so either may fall back once.
                if (adPosition == 1 || adPosition != 2) {
                    loadGoogleBannerAd(true);
                } else {
                    loadFacebookBannerAd(true);
                }


            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The isFirstLoad flag becomes isRetry. true (from loadBannerAd) uses AdSize.BANNER and allows
     * a Facebook fallback; false (from the Facebook error path) uses SMART_BANNER and allows none.
     */
    private void loadGoogleBannerAd(boolean isFirstLoad) {
        Logger.log(className, "loadGoogleBannerAdd Call||");
        isAdLoaded = false;
        this.isRetry = isFirstLoad;
        if (adContainer == null) {
            adContainer = (LinearLayout) findViewById(R.id.adLayout);
            try {

                boolean isHardwareLayer = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean isItNexus = Build.MODEL.toLowerCase().contains("nexus");

                if (isHardwareLayer || isItNexus) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

            } catch (Exception e) {
                Logger.logException(e);
            }

        }
        // A fresh view on every call; an older one is only released by the failure listener,
        // hideBannerAd or onDestroy.
        googleBannerView = new com.google.android.gms.ads.AdView(getActivityContext());

        googleBannerView.setAdUnitId(PrefUtils.getString(getActivityContext(), AppConstants.ADMOB_BANNER_ID, AppConfig.ADMOB_BANNER_ID));
        Log.e(className, "loadGoogleBannerAdd: banner ");
        Log.e(className, "loadGoogleBannerAdd: banner 300 ");
        if (isFirstLoad) {
            googleBannerView.setAdSize(AdSize.BANNER);
        } else {
            googleBannerView.setAdSize(AdSize.SMART_BANNER);
        }

        googleBannerView.setAdListener(googleAdListener);

        // Requests from the devices listed in AppConfig are marked as test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AppConfig.EMULATOR_ID)
                .addTestDevice(AppConfig.DEVICE_ID)
                .addTestDevice(AppConfig.DEVICE_ID1)
                .build();
        googleBannerView.loadAd(adRequest);
        Log.e(className, "loadGoogleBannerAdd: *****");
        // The container is cleared so this view replaces any banner already there.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(googleBannerView);
            if (adContainer.getVisibility() == View.GONE)
                adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the pending reload first, so only one poll is ever queued.
     */
    protected void refreshBannerAd() {
        if (PrefUtils.isNetworkAvailable(getActivityContext()) == false) {
            return;
        }
        handler.removeCallbacks(reloadBannerRunnable);
        boolean isReloadAdView = PrefUtils.getBoolean(getActivityContext(), "reload_ad_view", false);
        // With reload_ad_view on, the network banners handle loading themselves and no readiness
        // polling is needed.
        if (isReloadAdView) {
            loadBannerAd();
            return;
        }
        // When AdHelper's view is ready it is placed and counted as loaded, and a rotate cycle is
        // queued 3 s later.
        if (AdHelper.isAdViewReady(getActivityContext()) == true) {
            loadBannerAd();
            isAdLoaded = true;
            handler.removeCallbacks(rotateAdRunnable);
            handler.postDelayed(rotateAdRunnable, 3000);
        } else {
            // When it is not ready the container is hidden, a view is requested, and this method
            // runs again after 1500 ms through reloadBannerRunnable.
            isAdLoaded = false;
            if (adContainer != null) {
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
            }
            AdHelper.requestAdView(getActivityContext());
            handler.postDelayed(reloadBannerRunnable, 1500);
        }
    }


    /**
     * Runs after user actions. Each call increments the rotate counter, but the banner is hidden
     * and shown only when canShowRotateAd allows it.
     */
    public void rotateAd() {
        try {
            Logger.log(className, "rotateAd Call");
            if (adContainer != null && isAdLoaded) {
                Logger.log(className, "rotateAd Call with add loaded");
                PrefUtils.incrementRotateCounter(getActivityContext());
                if (PrefUtils.canShowRotateAd(getActivityContext())) {
                    // rotate_data is read again so the runnable uses the current setting.
                    setRotateEnabled(PrefUtils.getBoolean(getActivityContext(), "rotate_data", false));

                    Logger.log(className, "canShowRotateAd Now");

                    // Forcing the flag false makes the next rotateAdRunnable run start the
                    // hide-then-show cycle when rotation is disabled.
                    isAdVisible = false;

                    handler.removeCallbacks(rotateAdRunnable);
                    handler.post(rotateAdRunnable);
                }

            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Counts the back press as an ad action, then finishes the activity rather than calling
        // the default back handling.
        updateAdCounters();
        rotateAd();
        getActivityContext().finish();

    }

    @Override
    protected void onDestroy() {
        try {
            // Pending runnables are removed so none runs against views of a destroyed activity.
            handler.removeCallbacks(bannerLoadRunnable);
            handler.removeCallbacks(reloadBannerRunnable);
            handler.removeCallbacks(rotateAdRunnable);
            Log.e(className, "Desttoy");
            if (googleBannerView != null) {
                googleBannerView.destroy();
                googleBannerView = null;
            }

            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        // The static Facebook interstitial is destroyed here but its reference is kept.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // From here the delayed progress-ad runnables dismiss their dialog instead of showing an
        // ad.
        isActivityResumed = false;
        try {

            // AdHelper's view is paused only when it is both enabled and ready.
            if (AdHelper.isAdViewEnabled(getActivityContext())) {
                if (AdHelper.isAdViewReady(getActivityContext())) {
                    AdHelper.pauseAdView(getActivityContext());

                }
            }

            if (googleBannerView != null)
                googleBannerView.pause();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;
        Logger.log(className, "LocalBaseActivity :: onResume");
        // Runs on every resume. The loaders return early when their ad is already loaded, so a
        // loaded ad is not replaced.
        loadRandomInterstitialAd();
        Log.e(className, "0");
        try {
            if (AdHelper.isAdViewEnabled(getActivityContext())) {
                if (AdHelper.isAdViewReady(getActivityContext())) {
                    AdHelper.resumeAdView(getActivityContext());
                    Log.e(className, "1");
                    // Banner loading restarts here only when AdHelper's view is enabled and ready.
                    startLoadAd(R.id.adLayout);

                }
            }

            // resume google banner ad

            if (googleBannerView != null) {

                Log.e(className, "2");
                googleBannerView.resume();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Cancels all three banner runnables, empties and hides the container, and releases AdHelper's
     * view and the Google banner.
     */
    public void hideBannerAd() {

        try {
            handler.removeCallbacks(bannerLoadRunnable);
            handler.removeCallbacks(reloadBannerRunnable);
            handler.removeCallbacks(rotateAdRunnable);
            if (adContainer != null) {
                adContainer.removeAllViews();

                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
            }
            try {
                if (AdHelper.isAdViewEnabled(getActivityContext())) {
                    if (AdHelper.isAdViewReady(getActivityContext())) {
                        AdHelper.destroyAdView(getActivityContext());

                    }
                }
                // Cleared so rotateAd stops acting on a banner that is gone.
                isAdLoaded = false;
                if (googleBannerView != null) {
                    googleBannerView.destroy();
                    googleBannerView = null;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }


    /**
     * Needs progressDialog to be set already; showInterstitialAd sets it through
     * createProgressDialog just before calling this.
     */
    public void showGoogleProgressAd() {
        try {
            if (googleInterstitial != null) {
                progressDialog.show();
                // After PROGRESS_DELAY (default 1000 ms) the ad is shown if it is still loaded and
                // the activity is resumed. On a paused screen the dialog is dismissed instead. An
                // ad that is no longer loaded triggers a new load request.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                            if (isActivityResumed) {
                                googleInterstitial.show();
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            loadGoogleInterstitial();
                        }
                    }
                }, PrefUtils.getInt(getActivityContext(), "PROGRESS_DELAY", 1000));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Facebook counterpart of showGoogleProgressAd, with the same progressDialog precondition and
     * the same delay and resumed check.
     */
    public void showFacebookProgressAd() {
        try {
            if (facebookInterstitial != null) {
                progressDialog.show();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            if (isActivityResumed) {
                                facebookInterstitial.show();
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            loadFacebookInterstitial();
                        }
                    }
                }, PrefUtils.getInt(getActivityContext(), "PROGRESS_DELAY", 1000));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Uses the same network choice as loadBannerAd: any value other than 2 loads Google, and 2
     * loads Facebook.
     */
    public void loadRandomInterstitialAd() {
        int adPosition = PrefUtils.getRandomAdNetwork(getApplicationContext());
        Logger.log(className, "*** getRandomAd **" + adPosition);
        if (adPosition == 1 || adPosition != 2) {
            loadGoogleInterstitial();
        } else {
            loadFacebookInterstitial();
        }
    }

    /**
     * This registers the callbacks on the shared Google interstitial. onAdClosed resets the ad
     * counter, then calls adCloseListener and applies a fade transition.
     */
    private void showGoogleInterstitial(final Activity activity, final AdCloseListener
            adCloseListener) {
        if (googleInterstitial != null) {
            Logger.log(className, "HandleGoogleInters: ----" + googleInterstitial.isLoaded());
            googleInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Closes the waiting dialog once the ad is on screen and clears the pending
                    // flag set by the Facebook error path.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (isGoogleInterstitialPending) {
                        isGoogleInterstitialPending = false;
                    }
                    Logger.log(className, "process---Localbase onAdOpened");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e(className, "onAdFailedToLoad: google " + googleInterstitial.isLoaded());
                    // Calls show only when the instance still reports a loaded ad.
                    if (!googleInterstitial.isLoaded()) {
                        return;
                    }
                    googleInterstitial.show();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.log(className, "process ------ onAdLoaded");
                }


                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Logger.log(className, "process ******* onAdClosed");
                    // The counter is reset before the caller continues, so the threshold check in
                    // showInterstitialAd starts over.
                    PrefUtils.resetAdCounter(activity);
                    adCloseListener.onComplete();

                    // Applies a fade when the next screen opens after the ad closes.
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }


            });
        }
    }

    public void loadGoogleInterstitial() {
        try {
            // A loaded instance is kept. Without this return, every onResume would replace it with
            // a new request.
            if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                Log.e(className, "LoadGoogleInterstital: loaded ");
                return;
            }
            Log.e(className, "LoadGoogleInterstital: not loaded ");
            // The ad is built with this activity, but it is stored in the static field and shown
            // from later activities too.
            googleInterstitial = new InterstitialAd(this);
            googleInterstitial.setAdUnitId(PrefUtils.getString(getActivityContext(), AppConstants.ADMOB_INTERSTITIAL_ID, AppConfig.ADMOB_INTERSTITIAL_ID));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            googleInterstitial.loadAd(adRequest);

            // Attaches a listener right away with no close callback; showInterstitialAd registers
            // one with the caller's callback before showing.
            showGoogleInterstitial(getActivityContext(), null);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }


    public void loadFacebookInterstitial() {
        try {
            // Like the Google loader, a loaded ad is kept and no new request is made.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                Log.e(className, "LoadAdFbInterstitial: loaded ");
                return;
            }
            Log.e(className, "LoadAdFbInterstitial: not loaded ");
            // The placement id comes from preferences and falls back to the AppConfig constant.
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, PrefUtils.getString(getActivityContext(), AppConstants.FACEBOOK_INTERSTITIAL_ID, AppConfig.FACEBOOK_INTERSTITIAL_ID));
            facebookInterstitial.loadAd();
            showFacebookInterstitial(getActivityContext(), null);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }


    public ProgressDialog createProgressDialog() {
        // A dialog still showing is dismissed before its reference is replaced, so it is not left
        // on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(PrefUtils.getDialogContext(getActivityContext()));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setTitle("");
        progressDialog.setIndeterminate(true);
        // With rotate_data on, the user cannot cancel the wait dialog before the ad appears.
        if (PrefUtils.getBoolean(getActivityContext(), "rotate_data",
                false)) {
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    /**
     * Called once the flow can continue: either no ad is shown, or the shown ad has closed.
     */
    public interface AdCloseListener {
        void onComplete();

    }

    /**
     * Counts one ad-eligible user action, with the same eligibility checks as startLoadAd. Without
     * network nothing is counted.
     */
    public void updateAdCounters() {
        try {
            if (PrefUtils.isAdEnabled(getActivityContext())) {
                if (!PrefUtils.isPremium(getActivityContext())) {
                    if (!PrefUtils.isAdFree(getActivityContext())) {
                        if (PrefUtils.isNetworkAvailable(getActivityContext())) {
                            PrefUtils.incrementAdCounter(getActivityContext());
                            PrefUtils.incrementProgressAdCounter(getActivityContext());
                            PrefUtils.incrementInterstitialCounter(getActivityContext());

                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }


    }

    /**
     * A stored app_open_count of -1 means the user already chose to rate, so the prompt never
     * appears again. Otherwise it appears once the count reaches rate_us_count. For example, 5
     * against 5 shows it and 4 against 5 returns. With both keys missing, 0 against 0 shows it.
     */
    Runnable rateUsRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(className, "run: ----app open count : " + PrefUtils.getInt(getActivityContext(), "app_open_count", 0));
            if (PrefUtils.getInt(getActivityContext(), "app_open_count", 0) == -1)
                return;
            if (PrefUtils.isNetworkAvailable(getActivityContext())) {
                if (PrefUtils.getInt(getActivityContext(), "app_open_count", 0) < PrefUtils.getInt(getActivityContext(), "rate_us_count", 0)) {
                    return;
                }
                showRateUsDialog();


            }
        }
    };

    public void showRateUsDialog() {
        try {
            // Resetting the count to 0 means the next prompt waits for another rate_us_count
            // opens.
            PrefUtils.setInt(getActivityContext(), "app_open_count", 0);
            final Dialog dialog = new Dialog(getActivityContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout is built only when the dialog has a window; without one a bare dialog is
            // shown at the end.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                dialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.dialog_rateus, null);

                ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
                LinearLayout ll_last2star = (LinearLayout) view.findViewById(R.id.ll_last2star);
                Button ll_rate = (Button) view.findViewById(R.id.ll_rate);
                LinearLayout ll_first3star = (LinearLayout) view.findViewById(R.id.ll_first3star);

                dialog.setContentView(view);
                dialog.show();


                // This choice does not set the -1 marker, so the prompt can return later, and it
                // sends the user to the feedback email instead.
                ll_first3star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateAdCounters();
                        rotateAd();
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        sendFeedbackEmail();


                    }
                });


                // Closing only dismisses; the count stays at 0 from the reset above.
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateAdCounters();
                        rotateAd();

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });


                ll_last2star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateAdCounters();
                        rotateAd();
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // -1 stops rateUsRunnable for good before the store page opens.
                            PrefUtils.setInt(getActivityContext(), "app_open_count", -1);
                            AppConfig.rateApp(getActivityContext());
                        } catch (Exception e) {
                            Logger.logException(e);
                        }

                    }
                });

                // Same effect as the last-stars choice: mark as rated, then open rating.
                ll_rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateAdCounters();
                        rotateAd();
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            PrefUtils.setInt(getActivityContext(), "app_open_count", -1);
                            AppConfig.rateApp(getActivityContext());
                        } catch (Exception e) {
                            Logger.logException(e);
                        }

                    }
                });


            }

            dialog.show();

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Without network only a toast is shown. Otherwise the email intent is built and started after
     * any interstitial closes.
     */
    public void sendFeedbackEmail() {
        try {
            if (!PrefUtils.isNetworkAvailable(getActivityContext())) {
                PrefUtils.showToast(getActivityContext(), getString(R.string.connection_not_available));
                return;
            }
            setProgressVisible(true);
            String subject = "Feedback for ";
            String appName = getString(R.string.app_name);
            String downloadSource = "Google Play Store";

            // The resulting subject reads "Feedback for " plus the app_name string plus "
            // downloaded from Google Play Store".
            subject = subject + appName + " downloaded from ";

            subject = subject + downloadSource;
            final Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);


            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // Prefer a Gmail activity when one is installed
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(emailIntent, 0);
            // When several matches exist the last one found wins. With no match the intent has no
            // fixed target and the system chooses the handler.
            ResolveInfo best = null;
            for (final ResolveInfo info : activities)
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name
                        .toLowerCase().contains("gmail"))
                    best = info;
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            // Counted like other user actions before possibly showing an interstitial.
            updateAdCounters();
            rotateAd();
            showInterstitialAd(getActivityContext(), new AdCloseListener() {
                @Override
                public void onComplete() {
                    // Starts only from the completion callback, so the email app opens after the
                    // ad, with request code 108.
                    startActivityForResult(emailIntent, 108);

                }



            });



        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public boolean hasLocationPermission() {

        // Below API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return android.support.v4.content.ContextCompat.checkSelfPermission(getActivityContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ? false : true;
        }

    }


}
