/*
 * Checks where SplashActivity sends the user for each mix of location permission, GPS provider
 * state and connectivity, and that FusedLocationService drops its old client on a second start.
 * The static helpers app, idle and online are also used by LocalBaseJobsTest. idle moves the main
 * looper's clock forward, so timed navigation can be checked just before and just after its delay.
 */
package dhn.test.com.photosuit;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.weather.forecast.live.report.R;

import dhn.test.android.utils.AppConstants;
import dhn.test.com.location.FusedLocationService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutesTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void online(boolean on) {
        // Only going offline changes anything; online(true) keeps the default shadow network.
        if (!on) {
            shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
    }

    static SplashActivity splash(boolean permission, boolean gps, boolean online) {
        if (permission) {
            shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION);
        }
        // All three conditions are set before setup, so the splash sees them from its first
        // lifecycle call.
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        online(online);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static Intent started(Class<? extends Activity> type) {
        // Takes the next intent from the application's queue of started activities, so each call
        // uses up one entry.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void withPermissionGpsAndNetworkHomeOpensAfterThreeSecondsUnlessTheUserLeaves() {
        SplashActivity splash = splash(true, true, true);
        // Navigation waits 3000 ms: nothing has started at 2900 ms, and HomeActivity has started
        // at 3000 ms.
        idle(2900);
        assertNull(shadowOf(app()).getNextStartedActivity());
        idle(100);
        started(HomeActivity.class);
        assertTrue(splash.isFinishing());

        // A splash that is paused, stopped and destroyed before its delay ends never navigates.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheAlertShowsAndNothingNavigates() {
        SplashActivity splash = splash(true, true, false);
        assertEquals(splash.getString(R.string.connection_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        idle(5000);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withGpsOffTheSettingsCheckAsksAndManualEntryFollowsWhenStillOff() {
        SplashActivity splash = splash(true, false, true);
        // With GPS off, idle(0) lets the settings request start; a cancelled result while GPS is
        // still off sends the user to manual entry flagged with splash_deny.
        idle(0);
        ShadowActivity shadow = shadowOf(splash);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent manual = started(AddLocationActivity.class);
        assertTrue(manual.getBooleanExtra("splash_deny", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionTheServiceStartsAndThePermissionAnswerRoutes() {
        SplashActivity splash = splash(false, true, true);
        // Without the permission the splash starts the location service and still opens
        // HomeActivity first; the permission answer then routes a second time.
        assertEquals(FusedLocationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        started(HomeActivity.class);

        String[] asked = {ACCESS_FINE_LOCATION};
        // A denial opens manual entry with neither isFromHome nor splash_deny set; a grant opens
        // HomeActivity.
        splash.onRequestPermissionsResult(AppConstants.LOCATION_PERMISSION_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Intent manual = started(AddLocationActivity.class);
        assertFalse(manual.getBooleanExtra("isFromHome", true));
        assertFalse(manual.hasExtra("splash_deny"));

        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION);
        splash.onRequestPermissionsResult(AppConstants.LOCATION_PERMISSION_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        started(HomeActivity.class);
    }

    @Test
    public void aSecondStartOfTheLocationServiceDisconnectsTheFirstClient() throws Exception {
        ServiceController<FusedLocationService> service = Robolectric.buildService(FusedLocationService.class).create().startCommand(0, 1);
        // apiClient is private, so reflection reads the client that the first start built; idle(0)
        // then lets it connect.
        Field apiClient = FusedLocationService.class.getDeclaredField("apiClient");
        apiClient.setAccessible(true);
        GoogleApiClient first = (GoogleApiClient) apiClient.get(service.get());
        idle(0);
        assertTrue(first.isConnected());
        // A second start, with start id 2, must disconnect the first client.
        service.startCommand(0, 2);
        assertFalse(first.isConnected());
    }
}
