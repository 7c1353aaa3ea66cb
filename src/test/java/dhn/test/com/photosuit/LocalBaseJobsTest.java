/*
 * Exercises the ad, rate-us, permission and toast helpers that LocalBaseActivity gives its
 * screens, using a PrivacyPolicy instance as the host. Each test starts with both static
 * interstitial slots cleared and a freshly set-up screen, and idle(0) lets that screen load its
 * Google interstitial. The stored ad counter then decides whether showInterstitialAd shows an ad
 * and waits for it to close, or calls the AdCloseListener at once. The field done counts every
 * time the listener runs, so each assertion on it tells how many calls let the caller go on.
 */
package dhn.test.com.photosuit;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static dhn.test.com.photosuit.SplashRoutesTest.app;
import static dhn.test.com.photosuit.SplashRoutesTest.idle;
import static dhn.test.com.photosuit.SplashRoutesTest.online;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.weather.forecast.live.report.R;

import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalBaseJobsTest {

    /**
     * Field initialisers run for every test instance, so each test gets its own screen and starts
     * with done at 0.
     */
    final PrivacyPolicy screen = screen();
    int done;
    final LocalBaseActivity.AdCloseListener next = () -> done++;

    static PrivacyPolicy screen() {
        // The slots are static and would carry an ad from an earlier test into this one; clearing
        // them before the build leaves only what this screen loads.
        LocalBaseActivity.googleInterstitial = null;
        LocalBaseActivity.facebookInterstitial = null;
        PrivacyPolicy screen = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        idle(0);
        return screen;
    }

    void counter(int value) {
        PrefUtils.put(app(), AppConstants.KEY_AD_COUNTER_PROGRESS, value);
    }

    int counter() {
        return PrefUtils.getInt(app(), AppConstants.KEY_AD_COUNTER_PROGRESS, -1);
    }

    @Test
    public void loadedInterstitialShowsOnceTheCounterIsReachedAndTheCallerGoesOnWhenItCloses() {
        // With the counter at its starting value no ad is shown and the listener runs at once.
        screen.showInterstitialAd(screen, next);
        assertEquals(1, done);
        // Counter 1 is enough by default: the ad is shown, the listener waits until the ad closes
        // during idle(0), and the counter ends back at 0.
        counter(1);
        screen.showInterstitialAd(screen, next);
        assertEquals(1, done);
        idle(0);
        assertEquals(2, done);
        assertEquals(0, counter());
    }

    @Test
    public void callerGoesOnAtOnceWhenOfflineAdFreeDisabledOrNoneIsLoaded() {
        counter(1);
        // Each gate is switched on for one call and then off again, so the next gate is tested
        // alone.
        for (String gate : new String[]{AppConstants.KEY_HIDE_ADS, AppConstants.PREFS_AD_STATUS}) {
            PrefUtils.put(app(), gate, true);
            screen.showInterstitialAd(screen, next);
            PrefUtils.put(app(), gate, false);
        }
        LocalBaseActivity.googleInterstitial = null;
        screen.showInterstitialAd(screen, next);
        // Offline, loadGoogleInterstitial loads nothing, so the fourth call also goes on at once;
        // none of the four calls used up the counter, which stays at 1.
        online(false);
        screen.loadGoogleInterstitial();
        idle(0);
        screen.showInterstitialAd(screen, next);
        assertEquals(4, done);
        assertEquals(1, counter());
    }

    @Test
    public void progressAdCountSetsTheThresholdAndShowProgressShowsTheDialogFirst() {
        // progress_ad_count 3 raises the threshold, so counter 2 is too low and counter 3 is
        // enough.
        PrefUtils.put(app(), "progress_ad_count", 3);
        PrefUtils.put(app(), "show_progress", true);
        counter(2);
        screen.showInterstitialAd(screen, next);
        assertEquals(1, done);
        counter(3);
        screen.showInterstitialAd(screen, next);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The progress dialog delays the ad by 1000 ms: after 999 ms the listener has not run, and
        // after one more it has and the dialog is gone.
        idle(999);
        assertEquals(1, done);
        idle(1);
        assertEquals(2, done);
        assertFalse(progress.isShowing());
    }

    @Test
    public void facebookInterstitialAlsoLetsTheCallerGoOnWhenItCloses() {
        counter(1);
        screen.showInterstitialAd(screen, next);
        idle(0);
        // beside the used Google one, then alone
        for (int i = 2; i <= 3; i++) {
            // Each round loads a fresh Facebook interstitial and sets the counter to 1, so done
            // reaches i and the counter drops to 0 only when that ad closes.
            screen.loadFacebookInterstitial();
            idle(0);
            counter(1);
            screen.showInterstitialAd(screen, next);
            idle(0);
            assertEquals(i, done);
            assertEquals(0, counter());
            LocalBaseActivity.googleInterstitial = null;
        }
    }

    Dialog rateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rate dialog is recognised by its img_close view; this returns null when the latest
        // dialog is another kind or has been dismissed.
        return dialog.findViewById(R.id.img_close) != null && dialog.isShowing() ? dialog : null;
    }

    void rate(int openCount, int id) {
        PrefUtils.put(app(), "app_open_count", openCount);
        // The clicked choice has to dismiss the dialog, which the assertion after it checks.
        screen.rateUsRunnable.run();
        rateDialog().findViewById(id).performClick();
        assertNull(rateDialog());
    }

    @Test
    public void rateUsShowsFromTheCountAndEachChoiceDoesItsPart() {
        PrefUtils.put(app(), "rate_us_count", 3);
        // -1 means the user already went to rate, and 2 is below the count of 3, so neither value
        // shows the dialog.
        for (int openCount : new int[]{-1, 2}) {
            PrefUtils.put(app(), "app_open_count", openCount);
            screen.rateUsRunnable.run();
            assertNull(rateDialog());
        }
        // Closing resets the count to 0, so counting starts over.
        rate(3, R.id.img_close);
        assertEquals(0, PrefUtils.getInt(app(), "app_open_count", -1));

        rate(3, R.id.ll_first3star);
        // The low-star choice starts the feedback mail only on a later main-looper pass, not
        // during the click itself.
        assertNull(shadowOf(app()).getNextStartedActivity());
        idle(0);
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Feedback for Weather Forecast downloaded from Google Play Store", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{screen.getString(R.string.support_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Both the high-star choice and the rate choice open this package's store page and set -1,
        // so the dialog is never asked again.
        for (int id : new int[]{R.id.ll_last2star, R.id.ll_rate}) {
            rate(5, id);
            assertEquals(-1, PrefUtils.getInt(app(), "app_open_count", 0));
            assertEquals("market://details?id=" + app().getPackageName(), shadowOf(app()).getNextStartedActivity().getDataString());
        }

        // Offline, a reached count shows no dialog, and feedback mail gives the connection toast
        // instead of starting an intent.
        online(false);
        PrefUtils.put(app(), "app_open_count", 5);
        screen.rateUsRunnable.run();
        assertNull(rateDialog());
        screen.sendFeedbackEmail();
        assertEquals(screen.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void permissionIsAskedFirstThenTheSettingsDialogAfterARefusal() {
        screen.openLocationPermissionDialog(AppConstants.LOCATION_PERMISSION_CODE);
        assertEquals(AppConstants.LOCATION_PERMISSION_CODE, shadowOf(screen).getLastRequestedPermission().requestCode);
        // With no rationale flag, the second call shows the settings alert instead of requesting,
        // so the last request still has the first code.
        screen.openLocationPermissionDialog(7);
        assertEquals("Location permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(AppConstants.LOCATION_PERMISSION_CODE, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        // Once the rationale flag is set, the request goes through with code 7.
        screen.openLocationPermissionDialog(7);
        assertEquals(7, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void toastLengthFollowsTheTextAndTheSplashCrashHandlerLogsAndHandsOn() {
        // 40 characters get a short toast and 41 a long one, so the cut is at 40.
        PrefUtils.showToast(screen, "0123456789012345678901234567890123456789");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        PrefUtils.showToast(screen, "0123456789012345678901234567890123456789!");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // The handler is JVM-wide, so it is saved here and restored in finally to keep the
        // splash's handler out of other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = {null};
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
        try {
            // Creating the splash installs its own handler over the recording one; that handler
            // must log under WeatherApp and pass the same throwable on to the one it replaced.
            Robolectric.buildActivity(SplashActivity.class).create();
            RuntimeException crash = new RuntimeException();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed[0]);
            assertTrue(ShadowLog.getLogsForTag("WeatherApp").stream().anyMatch(log -> log.throwable == crash));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
