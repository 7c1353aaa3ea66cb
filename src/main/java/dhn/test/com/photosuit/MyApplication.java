/*
 * Application subclass that holds process-wide shared objects: a lazily built Volley request
 * queue, one reused toast, and one banner AdView with a loaded flag. Screens call getAdView to
 * reuse the existing view, detached from its old parent, or to build a new one through loadAd. The
 * ad listener sets the flag when an ad arrives; on failure it clears the flag, destroys the view
 * and stores a reload preference. destroyAdView clears both the field and the flag, so the next
 * getAdView builds a fresh view. onCreate publishes the static instance and stores an extended
 * user-agent string in preferences.
 */
package dhn.test.com.photosuit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dhn.test.android.utils.AppConfig;
import dhn.test.android.utils.Logger;
import dhn.test.android.utils.PrefKeys;
import dhn.test.android.utils.PrefUtils;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null until the application has been
     * created.
     */
    private static MyApplication sInstance;

    private RequestQueue requestQueue;

    /**
     * One tag serves both log lines and every request passed to addToRequestQueue, so all queued
     * requests carry the same tag.
     */
    private String tag = getClass().getSimpleName();

    private ArrayList<Object> items = new ArrayList<>();

    Toast toast;

    private int counter = 0;

    public static synchronized MyApplication getInstance() {
        return sInstance;
    }

    /**
     * Posts to the activity's UI thread and reuses a single Toast, so a new message replaces the
     * text of the one already showing.
     */
    public void showToast(final Activity activity, final String title) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    toast.setText(title);
                    // Length picks the duration: a 41-character title shows long, and a
                    // 40-character title shows short.
                    toast.setDuration(title.length() > 40 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception exp) {
                    Logger.logException(exp);
                }
            }
        });
    }

    public void loadAd(final Context context) {
        try {
            // A new view starts as not loaded. The flag becomes true only in the listener's
            // onAdLoaded callback.
            loaded = false;
            adView = new AdView(context);
            // Uses the ad unit id stored in preferences and falls back to the AppConfig default
            // when none is stored.
            adView.setAdUnitId(PrefUtils.getString(context, PrefKeys.AD_UNIT_ID_KEY, AppConfig.DEFAULT_AD_UNIT_ID));
            adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AppConfig.TEST_DEVICE_ID_1)
                    .addTestDevice(AppConfig.TEST_DEVICE_ID_2)
                    .addTestDevice(AppConfig.TEST_DEVICE_ID_3)
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    try {
                        // Failure path clears the flag so isAdLoading and resume/pause stop
                        // treating this view as loaded.
                        loaded = false;
                        try {
                            if (adView != null) {
                                adView.destroy();
                            }
                            // Ask for the ad view to be recreated later
                            PrefUtils.setValue(context, "reload_ad_view", true);
                        } catch (Exception exp) {
                            Logger.logException(exp);
                        }
                    } catch (Exception exp) {
                        Logger.logException(exp);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    loaded = true;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }
            });
        } catch (Exception exp) {
            Logger.logException(exp);
        }
    }


    /**
     * The queue is created on first use by getRequestQueue, so callers need no setup before
     * queuing.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public AdView adView;

    public boolean hasAdView() {
        return adView != null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate so that classes held in secondary dex files can be loaded once
        // onCreate runs.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * An Android view can have only one parent, so a reused view is removed from its old layout
     * before the caller adds it elsewhere. When no view exists, this returns whatever loadAd left
     * in the field.
     */
    public AdView getAdView(final Context context) {
        if (adView != null) {
            Logger.log(tag, "getAdView:!null");
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception exp) {
                Logger.logException(exp);
            }
        } else {
            Logger.log(tag, "getAdView:null");
            loadAd(context);
        }

        return adView;
    }


    /**
     * Public and shared: written by loadAd, the ad listener and destroyAdView, and read by
     * isAdLoading, isLoaded, resumeAdView and pauseAdView.
     */
    public boolean loaded = false;

    public boolean isAdLoading() {
        // Always false when no view exists, whatever the loaded flag says.
        if ((adView != null && loaded) || (adView != null && adView.isLoading())) {
            Logger.log(tag, "isAdloading:true");
            return true;
        }
        Logger.log(tag, "isAdloading:false");
        return false;
    }

    public void destroyAdView(Context context) {
        try {
            Logger.log(tag, "call:addDestory");
            // Detaches from any parent before calling destroy. Clearing the field afterwards makes
            // the next getAdView build a new view.
            if (adView != null) {
                try {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                } catch (Exception exp) {
                    Logger.logException(exp);
                }
                adView.destroy();
            }
            adView = null;
            loaded = false;

        } catch (Exception exp) {
            Logger.logException(exp);
        }
    }


    public boolean isLoaded() {
        return loaded;
    }

    public void resumeAdView() {
        // Does nothing unless a view exists and the loaded flag is set. pauseAdView follows the
        // same rule.
        if (adView != null && loaded) {

            adView.resume();
        }
    }

    public void pauseAdView() {
        if (adView != null && loaded) {

            adView.pause();
        }
    }

    /**
     * Built on first call from the application context rather than a caller's context, then reused
     * for every later request.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;

        try {
            // Append "(versionCode;versionName)" to the system user agent and store it
            String oldUA = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + ";" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";
            String newUA = System.getProperty("http.agent") + oldUA;
            PrefUtils.setValue(getApplicationContext(), "User_Agent", newUA);
            Logger.log("onCreate", "http.agent:" + PrefUtils.getString(getApplicationContext(), "User_Agent", ""));

        } catch (PackageManager.NameNotFoundException exp) {
            Logger.logException(exp);
        }

        // Pre-creates the toast so showToast usually reuses it; showToast still creates one if the
        // field is null.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
    }
}
