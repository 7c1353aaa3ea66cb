/*
 * Pure constants with no logic. Several names are aliases of one key, so code written against
 * either name reads and writes the same preference entry. PrefUtils builds its getters, counters
 * and ad gates on these keys.
 */
package dhn.test.android.utils;

/**
 * Preference keys and request codes. Keys that one part writes and another reads share one value:
 * the ids the splash saves from the server are the ones the ad code reads.
 */
public class AppConstants {

    /**
     * HomeActivity asks for location with this code and checks for it in
     * onRequestPermissionsResult; it differs from HomeActivity's ADD_LOCATION_CODE 102, which
     * keeps the two results apart.
     */
    public static final int LOCATION_PERMISSION_CODE = 101;
    /** Without location permission the splash asks to turn location on instead of manual entry. */
    public static final boolean SHOW_GPS_DIALOG = true;

    /** The same flag that keeps the splash from moving on, so a status 1 or 2 answer lifts it. */
    public static final String KEY_UPDATE_DATA_WITH_SERVICE_STOP = "Service_stop";
    public static final String KEY_UPDATE_DATA_IS_DISABLE_AD = "is_disable_ad";
    /** The server's disable flag also stops interstitials. */
    public static final String PREFS_AD_STATUS = KEY_UPDATE_DATA_IS_DISABLE_AD;
    public static final String KEY_HIDE_ADS = "hide_ads";
    public static final String KEY_PREMIUM = "is_premium";

    public static final String KEY_BANNER_AD_ID_SAVE = "google_banner_id";
    /**
     * Here ADMOB_BANNER_ID is the preference key the banner id is stored under.
     * AppConfig.ADMOB_BANNER_ID, with the same name, is a default id value, and using one in place
     * of the other would read or store the wrong thing.
     */
    public static final String ADMOB_BANNER_ID = KEY_BANNER_AD_ID_SAVE;
    public static final String KEY_GOOGLE_BANNER_ID = KEY_BANNER_AD_ID_SAVE;
    public static final String KEY_NATIVE_AD_ID_SAVE = "google_native_id";
    public static final String ADMOB_INTERSTITIAL_ID = "google_interstitial_id";
    public static final String KEY_FACEBOOK_BANNER_AD_ID_SAVE = "facebook_banner_id";
    public static final String FACEBOOK_BANNER_ID = KEY_FACEBOOK_BANNER_AD_ID_SAVE;
    public static final String KEY_FACEBOOK_NATIVE_AD_ID_SAVE = "facebook_native_id";
    public static final String KEY_FACEBOOK_NATIVE_ID = KEY_FACEBOOK_NATIVE_AD_ID_SAVE;
    public static final String KEY_FACEBOOK_INTERSTITIAL_ID_SAVE = "facebook_interstitial_id";
    public static final String FACEBOOK_INTERSTITIAL_ID = KEY_FACEBOOK_INTERSTITIAL_ID_SAVE;

    /**
     * PrefUtils raises each counter one step at a time; its resetAdCounter zeroes the first three
     * and leaves the rotate counter running.
     */
    public static final String KEY_AD_COUNTER = "ad_counter";
    public static final String KEY_AD_COUNTER_PROGRESS = "ad_counter_progress";
    public static final String KEY_INTERSTITIAL_COUNTER = "interstitial_counter";
    public static final String KEY_ROTATE_COUNTER = "rotate_counter";
}
