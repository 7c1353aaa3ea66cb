/*
 * Every read and write goes through the default SharedPreferences of the given context, using
 * apply(), so the next read sees a value at once while the disk write finishes later. The typed
 * get and put overloads do the work; getInt, setValue and the other named methods only forward to
 * them. Ad gates such as canLoadAds combine the disable, premium and hide flags with the network
 * state, and the counter helpers step keys from AppConstants. The remaining methods are stateless
 * conversions and formatting for the weather screens.
 */
package dhn.test.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import dhn.test.com.photosuit.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Settings in the default SharedPreferences, the ad gates and counters that read them, and the
 * unit conversions of the weather screens. Stored weather units: °F, mph and inHg.
 */
public class PrefUtils {

    private static final Random random = new Random();
    private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, Boolean value) {
        // Unboxes the Boolean, so passing null throws NullPointerException before anything is
        // written.
        put(context, key, value.booleanValue());
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context, key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void setValue(Context context, String key, Boolean value) {
        put(context, key, value);
    }

    public static void setValue(Context context, String key, String value) {
        put(context, key, value);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The location services are the stand-in built into the app (see stubs/), so they are always
     * there.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        return true;
    }

    public static boolean isAdViewDisabled(Context context) {
        return getBoolean(context, AppConstants.KEY_UPDATE_DATA_IS_DISABLE_AD, false);
    }

    public static boolean isAdEnabled(Context context) {
        return !isAdViewDisabled(context);
    }

    public static boolean isAdFree(Context context) {
        return getBoolean(context, AppConstants.KEY_HIDE_ADS, false);
    }

    /**
     * Read only: the app has no purchase that sets it.
     */
    public static boolean isPremium(Context context) {
        return getBoolean(context, AppConstants.KEY_PREMIUM, false);
    }

    public static boolean canLoadAds(Context context) {
        // The checks run in order and stop at the first false, so the network is queried only
        // after all three preference flags allow ads.
        return isAdEnabled(context) && !isPremium(context) && !isAdFree(context) && isNetworkAvailable(context);
    }

    /**
     * 1 for Google or 2 for Facebook, drawn in proportion to google_ad_ratio and
     * facebook_ad_ratio; Google when both are 0.
     */
    public static int getRandomAdNetwork(Context context) {
        // Negative stored ratios count as 0. For example, Google 3 and Facebook 1 draw from 0 to
        // 3, and the values 0, 1 and 2 pick Google, so Google comes out three times in four.
        int google = Math.max(0, getInt(context, "google_ad_ratio", 0));
        int facebook = Math.max(0, getInt(context, "facebook_ad_ratio", 0));
        if (google + facebook == 0) {
            return 1;
        }
        return random.nextInt(google + facebook) < google ? 1 : 2;
    }

    private static void increment(Context context, String key) {
        // An absent key counts as 0, so the first call stores 1.
        put(context, key, getInt(context, key, 0) + 1);
    }

    public static void incrementAdCounter(Context context) {
        increment(context, AppConstants.KEY_AD_COUNTER);
    }

    public static void incrementProgressAdCounter(Context context) {
        increment(context, AppConstants.KEY_AD_COUNTER_PROGRESS);
    }

    public static void incrementInterstitialCounter(Context context) {
        increment(context, AppConstants.KEY_INTERSTITIAL_COUNTER);
    }

    public static void incrementRotateCounter(Context context) {
        increment(context, AppConstants.KEY_ROTATE_COUNTER);
    }

    /**
     * The rotate counter is not reset, so canShowRotateAd keeps counting from its current value.
     */
    public static void resetAdCounter(Context context) {
        put(context, AppConstants.KEY_AD_COUNTER, 0);
        put(context, AppConstants.KEY_AD_COUNTER_PROGRESS, 0);
        put(context, AppConstants.KEY_INTERSTITIAL_COUNTER, 0);
    }

    /**
     * True on every rotate_position-th counted step.
     */
    public static boolean canShowRotateAd(Context context) {
        int position = getInt(context, "rotate_position", 0);
        // A position of 0 or less always gives false and avoids dividing by zero. With position 3,
        // counter values 0, 3 and 6 give true, and 1, 2 and 4 give false.
        return position > 0 && getInt(context, AppConstants.KEY_ROTATE_COUNTER, 0) % position == 0;
    }

    public static void showToast(Activity activity, String message) {
        MyApplication.getInstance().showToast(activity, message);
    }

    public static Context getDialogContext(Activity activity) {
        return activity;
    }

    /**
     * Unit settings the weather screens read, set only where none is stored yet.
     */
    public static void initDefaults(Context context) {
        SharedPreferences prefs = prefs(context);
        // Each key is written only when absent, so a unit the user chose survives later calls.
        // TIME is stored as an int, which getHourLabels reads with getInt.
        if (!prefs.contains("TEMPERATURE")) put(context, "TEMPERATURE", "C");
        if (!prefs.contains("WIND")) put(context, "WIND", "Km/h");
        if (!prefs.contains("PRESSURE")) put(context, "PRESSURE", "Mb");
        if (!prefs.contains("TIME")) put(context, "TIME", 24);
    }

    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat is built on each call, in Locale.US so that digits and names
        // ignore the device language, and it formats in the device time zone.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger.logException(e);
            // On failure the code is 0, which RequestParamsBuilder then sends as version_code.
            return 0;
        }
    }

    public static int toCelsius(int fahrenheit) {
        // Rounds to the nearest degree: 77 gives 45 * 5 / 9 = 25, and 33 gives 0.56, which rounds
        // to 1.
        return Math.round((fahrenheit - 32) * 5f / 9f);
    }

    public static float convertSpeed(float mph) {
        // Converts miles per hour to kilometres per hour: 10 gives about 16.09.
        return mph * 1.609344f;
    }

    public static String withUnit(int value, String unit) {
        return value + unit;
    }

    public static String formatDirection(double degrees) {
        // Brings any angle into 0 to 360, then maps each 22.5-degree step to one of the 16 points.
        // For example, -10 becomes 350, and 350 / 22.5 = 15.56 rounds to 16, which wraps to 0, N;
        // 100 gives 4.44, which rounds to 4, E.
        int index = (int) Math.round((((degrees % 360) + 360) % 360) / 22.5) % DIRECTIONS.length;
        return DIRECTIONS[index];
    }

    /**
     * "6:05 pm" becomes "18:05"; text that is not such a time is returned as it is.
     */
    public static String to24Hour(String time) {
        try {
            // Upper-casing lets a lower-case am or pm match the a field in Locale.US. Null input
            // and text that does not parse both end in the catch and come back unchanged.
            Date date = new SimpleDateFormat("h:mm a", Locale.US).parse(time.toUpperCase(Locale.US));
            return new SimpleDateFormat("HH:mm", Locale.US).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * The value with a degree sign, followed by the unit letter when withUnit is set.
     */
    public static String formatTemperature(int value, String unit, boolean withUnit) {
        return value + "\u00B0" + (withUnit ? unit : "");
    }

    public static List<String> getHourLabels(Context context) {
        // Only a stored 12 gives twelve-hour labels; 24, a missing key or any other value gives
        // 00:00 to 23:00.
        boolean twelveHour = getInt(context, "TIME", 0) == 12;
        List<String> labels = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            // (hour + 11) % 12 + 1 maps hour 0 to 12 am, hour 12 to 12 pm and hour 13 to 1 pm.
            labels.add(twelveHour ? ((hour + 11) % 12 + 1) + (hour < 12 ? " am" : " pm") : String.format(Locale.US, "%02d:00", hour));
        }
        return labels;
    }
}
