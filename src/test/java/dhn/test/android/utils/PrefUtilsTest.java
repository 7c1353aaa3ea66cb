/*
 * Tests PrefUtils against the Robolectric application's default preferences. The areas covered are
 * unit and text conversions of stored weather values, the flags that decide whether ads may load,
 * the choice of ad network from stored ratios, the rotate and progress counters, and the equality
 * of preference key constants read by different parts of the ad code. Each test writes through
 * PrefUtils.put and reads back through PrefUtils getters. The tests rely on Robolectric giving
 * each test fresh preferences, for example canLoadAds starting true.
 */
package dhn.test.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertsStoredUnits() {
        assertEquals(0, PrefUtils.toCelsius(32));
        // (0 − 32) × 5 / 9 is −17.8, and the expected −18 shows the result is rounded to the
        // nearest degree, not truncated toward zero; 99 °F gives 37.2, which becomes 37.
        assertEquals(-18, PrefUtils.toCelsius(0));
        assertEquals(37, PrefUtils.toCelsius(99));
        // 10 mph × 1.609 is 16.09 km/h, and the test allows 0.01 either way.
        assertEquals(16.09f, PrefUtils.convertSpeed(10), 0.01f);
        assertEquals("18:05", PrefUtils.to24Hour("6:05 pm"));
        // 12 am maps to hour 00; text that is not a time, such as "n/a", comes back unchanged.
        assertEquals("00:30", PrefUtils.to24Hour("12:30 am"));
        assertEquals("n/a", PrefUtils.to24Hour("n/a"));
        // 359° is nearest north, so the compass sectors wrap past 360; 225° falls exactly on SW.
        assertEquals("N", PrefUtils.formatDirection(359));
        assertEquals("SW", PrefUtils.formatDirection(225));
        assertEquals("10°C", PrefUtils.formatTemperature(10, "C", true));
        // By default the hour labels use 24-hour text; storing 12 under TIME switches them to
        // 12-hour text, with hour 0 shown as "12 am".
        assertEquals(24, PrefUtils.getHourLabels(context).size());
        assertEquals("13:00", PrefUtils.getHourLabels(context).get(13));
        PrefUtils.put(context, "TIME", 12);
        assertEquals("1 pm", PrefUtils.getHourLabels(context).get(13));
        assertEquals("12 am", PrefUtils.getHourLabels(context).get(0));
    }

    @Test
    public void adGatesFollowServerFlagAndAdFree() {
        // With nothing stored, ads may load. Either stored flag then makes canLoadAds false, while
        // isAdEnabled and isAdViewDisabled each follow their own flag.
        assertTrue(PrefUtils.canLoadAds(context));
        PrefUtils.put(context, AppConstants.KEY_HIDE_ADS, true);
        assertTrue(PrefUtils.isAdEnabled(context));
        assertFalse(PrefUtils.canLoadAds(context));
        PrefUtils.put(context, AppConstants.KEY_HIDE_ADS, false);
        PrefUtils.put(context, AppConstants.KEY_UPDATE_DATA_IS_DISABLE_AD, true);
        assertTrue(PrefUtils.isAdViewDisabled(context));
        assertFalse(PrefUtils.canLoadAds(context));
        // the server's disable flag is the ad status that keeps interstitials away
        assertTrue(PrefUtils.getBoolean(context, AppConstants.PREFS_AD_STATUS, false));
    }

    @Test
    public void adNetworkFollowsRatios() {
        PrefUtils.put(context, "google_ad_ratio", 0);
        PrefUtils.put(context, "facebook_ad_ratio", 0);
        assertEquals(1, PrefUtils.getRandomAdNetwork(context));
        PrefUtils.put(context, "facebook_ad_ratio", 100);
        for (int i = 0; i < 20; i++) {
            assertEquals(2, PrefUtils.getRandomAdNetwork(context));
        }
    }

    @Test
    public void countersRotateAndReset() {
        // With rotate_position at 3, two increments are not yet enough and the third allows a
        // rotate ad.
        PrefUtils.put(context, "rotate_position", 3);
        PrefUtils.incrementRotateCounter(context);
        PrefUtils.incrementRotateCounter(context);
        assertFalse(PrefUtils.canShowRotateAd(context));
        PrefUtils.incrementRotateCounter(context);
        assertTrue(PrefUtils.canShowRotateAd(context));
        PrefUtils.incrementProgressAdCounter(context);
        assertEquals(1, PrefUtils.getInt(context, "ad_counter_progress", 0));
        PrefUtils.resetAdCounter(context);
        assertEquals(0, PrefUtils.getInt(context, "ad_counter_progress", 0));
    }

    @Test
    public void savedAdIdsAreTheOnesTheAdCodeReads() {
        // Each pair must be the same key string; otherwise an ad ID saved under one constant would
        // never be found by code reading the other.
        assertEquals(AppConstants.KEY_BANNER_AD_ID_SAVE, AppConstants.ADMOB_BANNER_ID);
        assertEquals(AppConstants.KEY_BANNER_AD_ID_SAVE, AppConstants.KEY_GOOGLE_BANNER_ID);
        assertEquals(AppConstants.KEY_BANNER_AD_ID_SAVE, PrefKeys.AD_UNIT_ID_KEY);
        assertEquals(AppConstants.KEY_FACEBOOK_BANNER_AD_ID_SAVE, AppConstants.FACEBOOK_BANNER_ID);
        assertEquals(AppConstants.KEY_FACEBOOK_NATIVE_AD_ID_SAVE, AppConstants.KEY_FACEBOOK_NATIVE_ID);
        assertEquals(AppConstants.KEY_FACEBOOK_INTERSTITIAL_ID_SAVE, AppConstants.FACEBOOK_INTERSTITIAL_ID);
        // the stored service stop is the flag that keeps the splash from moving on
        assertEquals("Service_stop", AppConstants.KEY_UPDATE_DATA_WITH_SERVICE_STOP);
    }
}
