/*
 * Shows one ad in a LinearLayout container, choosing Google or Facebook by the network number
 * PrefUtils.getRandomAdNetwork returns. setup stores the container and context and then goes
 * through loadBannerIfEnabled to loadBannerAd, which calls loadGoogleBanner or loadFacebookNative.
 * Both loaders put their view into the container through refreshAdView. Their failure callbacks
 * can call the other loader, so the fields adContainer, context, bannerAd and nativeAd are shared
 * across these calls. setup must run first, since every loader reads context and adContainer.
 */
package dhn.test.com.photosuit;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dhn.test.android.utils.AppConfig;
import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.Logger;
import dhn.test.android.utils.PrefUtils;

/**
 * Puts one banner into a LinearLayout container. PrefUtils.getRandomAdNetwork picks Google or Facebook.
 * When a load fails, the other network is tried only if that network's ratio preference is exactly
 * 100.
 */
public class AdBannerView {
    public static boolean exitEnabled = false;
    public AdView bannerAd;
    LinearLayout adContainer;
    Context context;
    String tag = "LocalBaseExitDialog";
    public Handler handler = new Handler();
    /**
     * Flag to check if ad is loaded.
     */
    boolean adLoaded;
    /**
     * Google Ad Listener
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        // Hides the container and destroys the failed view. The request moves on to Facebook only
        // when "google_ad_ratio" is exactly 100, and an unset value reads as 0, which means no
        // fallback. Exceptions here are swallowed, so a failed fallback leaves the container
        // hidden and nothing is logged.
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adContainer.setVisibility(View.GONE);
            try {
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
                if (PrefUtils.getInt(context, "google_ad_ratio", 0) == 100) {
                    loadFacebookNative(true);
                }
                Log.e(tag, "onAdFailedToLoad: error: " + errorCode);
            } catch (Exception ex) {
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                // This is the only place adLoaded becomes true. loadGoogleBanner resets it to
                // false at the start of each request.
                adLoaded = true;
                Log.e(tag, "onAdLoaded: google");
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    };
    private boolean forceBanner;
    /**
     * Facebook native ad.
     */
    private NativeAd nativeAd;

    /**
     * Refreshes view  to output container.
     */
    private void refreshAdView(View adView) {
        if (adContainer != null) {
            // Clears whatever the container held before, so each call leaves exactly one ad view
            // in it. This method only ever makes the container visible. When the hide-ads
            // preference is true, the view is still added but a GONE container stays hidden.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            boolean isRemoveAds = PrefUtils.getBoolean(context, AppConstants.KEY_HIDE_ADS, false);
            if (!isRemoveAds && adContainer.getVisibility() == View.GONE) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void loadBannerIfEnabled() {
        if (PrefUtils.canLoadAds(context)) {
            loadBannerAd();
        }
    }


    /* Stores the container and context, then loads an ad if allowed. */
    public void setup(LinearLayout mAddLayout, Context con) {
        // Both fields must be assigned before any loader runs, because the ad constructors and the
        // preference reads use context.
        adContainer = mAddLayout;
        context = con;
        boolean canLoad = PrefUtils.canLoadAds(con);
        if (canLoad) {
            loadBannerIfEnabled();
        }
    }

    /**
     * Load google banner Ad.
     */
    public void loadGoogleBanner(boolean forceBanner) {
        adLoaded = false;
        this.forceBanner = forceBanner;
        if (adContainer != null) {
            try {
                // The check matches API level 21 exactly, not later releases. On that level, or on
                // any model whose name contains "nexus", the container is switched to software
                // rendering, and any exception from this step is ignored.
                boolean useHardware = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                if (useHardware || Build.MODEL.toLowerCase().contains("nexus")) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
            }
        }

        // A new AdView is made on every call. The previous bannerAd is not destroyed here;
        // refreshAdView only removes it from the container.
        bannerAd = new AdView(context);
        String mAdUnitId = PrefUtils.getString(context, AppConstants.KEY_GOOGLE_BANNER_ID, AppConfig.ADS_GOOGLE_BANNER_ID);
        bannerAd.setAdUnitId(mAdUnitId);
        bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAd.setAdListener(adListener);

        bannerAd.loadAd(new AdRequest.Builder()
                .addTestDevice("255FA64BA832CECD660EE9E44BE758D5")
                .addTestDevice("FCFFB2CF9D519E2E3773579D76A025EA")
                .addTestDevice("5AE00A92FF093B9143207D1F5D417326")
                .build());
        // The view is attached and the container shown before the request completes. If the load
        // fails later, onAdFailedToLoad hides the container again.
        refreshAdView(bannerAd);
    }

    protected void loadBannerAd() {
        Logger.log(tag, "loadBannerAd ||");
        if (!PrefUtils.canLoadAds(context)) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        try {
            Log.e(tag, "loadBannerAd: addlay not null");
            Logger.log(tag, "loadBannerAd  IN ||");
            int adShow = PrefUtils.getRandomAdNetwork(context);
            Logger.log(tag, "*** getRandomAd **" + adShow);
            // A value of 1 selects Google and 2 selects Facebook; any other value also falls back
            // to Google. Exceptions from either loader are logged, not rethrown.
            if (adShow == 1) {
                loadGoogleBanner(true);
            } else if (adShow == 2) {
                loadFacebookNative(true);
            } else {
                loadGoogleBanner(true);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    // ---Facebook Native Add----------------

    public void loadFacebookNative(boolean forceBanner) {
        // The placement id is read from preferences, falling back to the AppConfig default when
        // none is stored.
        this.nativeAd = new NativeAd(context, PrefUtils.getString(context, AppConstants.KEY_FACEBOOK_NATIVE_ID, AppConfig.ADS_FACEBOOK_NATIVE_ID));
        this.nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes adStyle = new NativeAdViewAttributes().setBackgroundColor(Color.LTGRAY)
                        .setTitleTextColor(Color.WHITE).setButtonColor(Color.CYAN);
                // The view is rendered only after a successful load, so the container keeps its
                // previous content until then.
                View adView = NativeAdView
                        .render(AdBannerView.this.context,
                                AdBannerView.this.nativeAd, NativeAdView.Type.HEIGHT_300, adStyle);
                // Replaces a failed banner and shows the container again, as for a Google banner.
                refreshAdView(adView);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Releases the failed ad. Google is tried only when "facebook_ad_ratio" is exactly
                // 100. This path does not change the container's visibility.
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                if (PrefUtils.getInt(context, "facebook_ad_ratio", 0) == 100) {
                    loadGoogleBanner(true);
                }
                Log.e(tag, "loadAdloadFacebooknative: error: " + error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        this.nativeAd.loadAd();
    }

}
