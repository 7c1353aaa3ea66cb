/*
 * Tests banner ad handling on a PrivacyPolicy screen whose adLayout holds the banner. The
 * SplashRoutesTest helpers supply the application, advance the looper with idle and switch
 * connectivity with online. The tests cover showing the application's shared banner, hiding it
 * under a disable flag, an ad-free flag or no network, falling back to the other network when an
 * ad unit ID is empty, hiding it on rotation steps, and AdBannerView's own choice of network.
 */
package dhn.test.com.photosuit;

import static dhn.test.com.photosuit.SplashRoutesTest.app;
import static dhn.test.com.photosuit.SplashRoutesTest.idle;
import static dhn.test.com.photosuit.SplashRoutesTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.weather.forecast.live.report.R;

import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a newly built screen and its
     * own adLayout.
     */
    final PrivacyPolicy screen = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
    final LinearLayout adLayout = screen.findViewById(R.id.adLayout);

    /** Runs the posted ad reports one by one; a fallback loop would never leave the queue idle. */
    void settle() {
        // Runs ten single tasks, then requires the queue to be idle, so a fallback that kept
        // posting new ad reports would fail here.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    void showShared() {
        screen.startLoadAd(R.id.adLayout);
        // After 3500 ms the layout must be visible, with the application's shared adView as its
        // first child.
        idle(3500);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertSame(MyApplication.getInstance().adView, adLayout.getChildAt(0));
    }

    @Test
    public void sharedBannerShowsWhenAdsAreOnAndOnline() {
        showShared();
    }

    @Test
    public void bannerIsHiddenWhenDisabledAdFreeOrOffline() {
        // null stands for the offline round. Each round shows the shared banner again first, so
        // the gate has to take it away, and a flag is cleared afterwards so the next round starts
        // from a shown banner. The offline round comes last because connectivity is not restored.
        for (String gate : new String[]{AppConstants.KEY_UPDATE_DATA_IS_DISABLE_AD, AppConstants.KEY_HIDE_ADS, null}) {
            showShared();
            if (gate == null) {
                online(false);
            } else {
                PrefUtils.put(app(), gate, true);
            }
            screen.startLoadAd(R.id.adLayout);
            assertEquals(gate, View.GONE, adLayout.getVisibility());
            assertEquals(0, adLayout.getChildCount());
            if (gate != null) {
                PrefUtils.put(app(), gate, false);
            }
        }
    }

    @Test
    public void reloadedBannerFallsBackOnceToTheOtherNetwork() {
        // With reload on and an empty Google ID, the load falls back so the layout ends with a
        // Facebook AdView.
        PrefUtils.put(app(), "reload_ad_view", true);
        PrefUtils.put(app(), AppConstants.KEY_GOOGLE_BANNER_ID, "");
        screen.startLoadAd(R.id.adLayout);
        idle(1500);
        settle();
        assertTrue(adLayout.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.VISIBLE, adLayout.getVisibility());

        // With the Facebook ID also empty, the Facebook AdView stays and no second fallback is
        // tried.
        PrefUtils.put(app(), AppConstants.FACEBOOK_BANNER_ID, "");
        screen.loadBannerAd();
        settle();
        assertTrue(adLayout.getChildAt(0) instanceof com.facebook.ads.AdView);

        // With the Google ID restored and facebook_ad_ratio at 100, the reload ends with a Google
        // AdView.
        PrefUtils.put(app(), AppConstants.KEY_GOOGLE_BANNER_ID, "banner");
        PrefUtils.put(app(), "facebook_ad_ratio", 100);
        screen.loadBannerAd();
        settle();
        assertTrue(adLayout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void rotationHidesTheBannerOnEveryRotatePositionthStep() {
        showShared();
        // With rotate_position at 2, the first rotation leaves the banner visible, the second
        // hides it, and 3000 ms later it shows again.
        PrefUtils.put(app(), "rotate_position", 2);
        screen.rotateAd();
        idle(0);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        screen.rotateAd();
        idle(0);
        assertEquals(View.GONE, adLayout.getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
    }

    @Test
    public void adBannerViewShowsAPickedNetworkAndTheOtherOnceAtRatio100() {
        AdBannerView banner = new AdBannerView();
        banner.setup(adLayout, screen);
        settle();
        assertSame(banner.bannerAd, adLayout.getChildAt(0));

        // When a ratio of 100 picks Google and its ID is empty, bannerAd ends null and the layout
        // holds a single LinearLayout, still visible.
        PrefUtils.put(app(), "google_ad_ratio", 100);
        PrefUtils.put(app(), AppConstants.KEY_GOOGLE_BANNER_ID, "");
        banner.loadBannerAd();
        settle();
        assertNull(banner.bannerAd);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof LinearLayout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());

        PrefUtils.put(app(), "google_ad_ratio", 0);
        PrefUtils.put(app(), "facebook_ad_ratio", 100);
        // When a ratio of 100 picks Facebook with an empty native ID and the Google ID restored,
        // bannerAd is again the layout's first child.
        PrefUtils.put(app(), AppConstants.KEY_FACEBOOK_NATIVE_ID, "");
        PrefUtils.put(app(), AppConstants.KEY_GOOGLE_BANNER_ID, "banner");
        banner.loadBannerAd();
        settle();
        assertSame(banner.bannerAd, adLayout.getChildAt(0));
        assertEquals(View.VISIBLE, adLayout.getVisibility());
    }
}
