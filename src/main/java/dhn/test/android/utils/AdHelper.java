/*
 * Forwards every call to the MyApplication singleton, which owns the one shared ad view, so
 * screens never hold a view of their own. The Context argument is passed on only where
 * MyApplication takes one. isAdViewEnabled alone reads preferences instead of the view.
 */
package dhn.test.android.utils;

import android.content.Context;

import com.google.android.gms.ads.AdView;

import dhn.test.com.photosuit.MyApplication;

/**
 * Static calls over the one ad view that MyApplication shares between screens.
 */
public class AdHelper {

    private static MyApplication app() {
        return MyApplication.getInstance();
    }

    public static AdView getAdView(Context context) {
        return app().getAdView(context);
    }

    /** A shared view exists and has loaded. */
    public static boolean isAdViewReady(Context context) {
        return app().hasAdView() && app().isLoaded();
    }

    /** Builds and requests the shared view unless one exists. */
    public static void requestAdView(Context context) {
        // The hasAdView check means repeated calls from several screens start only one load.
        if (!app().hasAdView()) {
            app().loadAd(context);
        }
    }

    /** The shared view is in use while ads are enabled. */
    public static boolean isAdViewEnabled(Context context) {
        return PrefUtils.isAdEnabled(context);
    }

    public static void pauseAdView(Context context) {
        app().pauseAdView();
    }

    public static void resumeAdView(Context context) {
        app().resumeAdView();
    }

    public static void destroyAdView(Context context) {
        app().destroyAdView(context);
    }

    /**
     * destroyAds and resetAdViews below both come down to the same destroyAdView call.
     */
    public static void destroyAds(Context context) {
        destroyAdView(context);
    }

    public static void resetAdViews(Context context) {
        destroyAdView(context);
    }
}
