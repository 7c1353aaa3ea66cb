/*
 * Holds the built-in ad ids, the test device ids, the ids in use and the store link. The five
 * lowercase fields are plain mutable statics that start from the constants. Any assignment changes
 * them for the whole process, and they return to these starting values when the process starts
 * again.
 */
package dhn.test.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Default ad ids, used until the splash has saved the server's ids, and the store page.
 */
public class AppConfig {

    public static final String DEFAULT_AD_UNIT_ID = "default-google-banner";
    /**
     * Both aliases hold the same value as DEFAULT_AD_UNIT_ID. The AppConstants field of the same
     * name is a preference key, not an id.
     */
    public static final String ADS_GOOGLE_BANNER_ID = DEFAULT_AD_UNIT_ID;
    public static final String ADMOB_BANNER_ID = DEFAULT_AD_UNIT_ID;
    public static final String ADMOB_INTERSTITIAL_ID = "default-google-interstitial";
    public static final String FACEBOOK_BANNER_ID = "default-facebook-banner";
    public static final String ADS_FACEBOOK_NATIVE_ID = "default-facebook-native";
    public static final String FACEBOOK_INTERSTITIAL_ID = "default-facebook-interstitial";

    /** Devices that ad requests mark as test devices. */
    public static final String TEST_DEVICE_ID_1 = "test-device-1";
    public static final String TEST_DEVICE_ID_2 = "test-device-2";
    public static final String TEST_DEVICE_ID_3 = "test-device-3";
    public static final String EMULATOR_ID = "emulator";
    /**
     * DEVICE_ID and DEVICE_ID1 are the first two test device ids under other names.
     */
    public static final String DEVICE_ID = TEST_DEVICE_ID_1;
    public static final String DEVICE_ID1 = TEST_DEVICE_ID_2;

    /** The ids in use now, as the last server answer gave them. */
    public static String bannerAdId = ADS_GOOGLE_BANNER_ID;
    public static String nativeAdId = "";
    public static String facebookBannerAdId = FACEBOOK_BANNER_ID;
    public static String facebookNativeAdId = ADS_FACEBOOK_NATIVE_ID;
    public static String facebookInterstitialId = FACEBOOK_INTERSTITIAL_ID;

    /**
     * Opens the app's page in the store app, or on the web where no store app is installed.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market scheme is handled by an installed store app; when none takes it,
            // startActivity throws ActivityNotFoundException and the https page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
