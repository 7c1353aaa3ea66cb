package dhn.test.android.utils;

/**
 * Keys of the shared ad view that MyApplication keeps.
 */
public class PrefKeys {
    /** The shared view is a Google banner, so it takes the banner id the splash saves. */
    public static final String AD_UNIT_ID_KEY = AppConstants.KEY_BANNER_AD_ID_SAVE;
}
