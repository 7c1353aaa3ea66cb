/*
 * Checks how SplashActivity stores the settings answer for this app. launch rewrites a copy of the
 * stub server's settings file with the given fields, points the server at it through the
 * stub.server.settings property, starts the splash, and waits until LAST_META_DATE changes, which
 * marks the answer as stored. Each test then compares the preferences, dialogs and navigation with
 * the fields it set. The system property outlives a test, so restoreSettingsFile puts it back
 * after each one.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weather.forecast.live.report.R;

import dhn.test.TestSupport;
import dhn.test.android.data.RequestParamsBuilder;
import dhn.test.android.strings.StringDecoder;
import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.PrefUtils;
import dhn.test.com.api.ApiClient;
import dhn.test.com.api.ApiService;
import dhn.test.stubserver.StubServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The splash's remote app settings, posted to the stub server whose settings file each test
 * writes: the server's entry for this app with the given fields changed.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before any launch changes it, so the after-hook can restore
     * the original value or clear it.
     */
    private final String settings = System.getProperty("stub.server.settings");

    @After
    public void restoreSettingsFile() {
        if (settings == null) System.clearProperty("stub.server.settings");
        else System.setProperty("stub.server.settings", settings);
    }

    /** Starts the splash with location granted and lets its form post be answered. */
    private SplashActivity launch(String fields) throws Exception {
        // The path is relative, so the tests must run from the directory that holds stubs/.
        JsonObject all = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data/app-settings.json"))).getAsJsonObject();
        JsonObject entry = all.getAsJsonObject(app.getPackageName());
        // A key the entry already has is replaced at the top level and any other key goes into its
        // data object, so one field string can mix both kinds.
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(fields).getAsJsonObject().entrySet()) {
            (entry.has(e.getKey()) ? entry : entry.getAsJsonObject("data")).add(e.getKey(), e.getValue());
        }
        // Writing to a temp file leaves the checked-in settings file untouched; deleteOnExit
        // removes the copy when the JVM ends.
        Path file = Files.createTempFile("app-settings", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, all.toString());
        System.setProperty("stub.server.settings", file.toString());
        StubServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The date from before the post lets the loop below tell when the answer has been stored.
        String before = PrefUtils.get(app, "LAST_META_DATE", "");
        TestSupport.run(2000);
        // the answer comes on the main looper; the 3 s navigation stays ahead
        for (int i = 0; i < 200 && before.equals(PrefUtils.get(app, "LAST_META_DATE", "")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void status1StoresTheSettingsUnderTheKeysTheAppReads() throws Exception {
        // String numbers such as interstitialPosition '3' are stored as ints, showProgress 0
        // stores false and reloadAdView 1 stores true; the ad unit ids come from the server's own
        // entry, not from these fields.
        launch("{status:1,disableAd:1,adRatio:{googleRatio:30,facebookRatio:70},rateUsCount:9,progressDelay:2500,"
                + "showProgress:0,reloadAdView:1,interstitialPosition:'3',directPosition:'4',rotatePosition:'6',showAdAfterDays:'2'}");
        assertTrue(PrefUtils.isAdViewDisabled(app));
        assertEquals(30, PrefUtils.get(app, "google_ad_ratio", 0));
        assertEquals(70, PrefUtils.get(app, "facebook_ad_ratio", 0));
        assertEquals(9, PrefUtils.get(app, "rate_us_count", 0));
        assertEquals(2500, PrefUtils.get(app, "PROGRESS_DELAY", 0));
        assertFalse(PrefUtils.get(app, "show_progress", true));
        assertTrue(PrefUtils.get(app, "reload_ad_view", false));
        assertEquals(3, PrefUtils.get(app, "interstitial_position", 0));
        assertEquals(4, PrefUtils.get(app, "direct_position", 0));
        assertEquals(6, PrefUtils.get(app, "rotate_position", 0));
        assertEquals(2, PrefUtils.get(app, "show_ad_after_days", 0));
        assertEquals("stub-google-banner", PrefUtils.get(app, AppConstants.ADMOB_BANNER_ID, ""));
        assertEquals("stub-google-native", PrefUtils.get(app, AppConstants.KEY_NATIVE_AD_ID_SAVE, ""));
        assertEquals("stub-facebook-banner", PrefUtils.get(app, AppConstants.FACEBOOK_BANNER_ID, ""));
        assertEquals("stub-facebook-native", PrefUtils.get(app, AppConstants.KEY_FACEBOOK_NATIVE_ID, ""));
        assertEquals("stub-facebook-interstitial", PrefUtils.get(app, AppConstants.FACEBOOK_INTERSTITIAL_ID, ""));
    }

    @Test
    public void status3StoresTheServiceStopShowsItsDialogAndKeepsTheSplash() throws Exception {
        // Status 3 stores the stop flag under two keys, shows the no-service dialog, and keeps the
        // splash from moving on even after 1500 ms more.
        SplashActivity splash = launch("{status:3}");
        assertTrue(PrefUtils.get(app, AppConstants.KEY_UPDATE_DATA_WITH_SERVICE_STOP, false));
        assertTrue(PrefUtils.get(app, "Service_stop", false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_service_available), shadowOf(dialog).getMessage().toString());
        TestSupport.run(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAgainOnTheNextLaunch() throws Exception {
        // updateApp 1 with versionCode 2 shows the update dialog and records isshowupdateDialog,
        // and that flag alone makes the next splash show a new dialog without waiting for another
        // answer.
        launch("{updateApp:1,versionCode:2}");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertTrue(PrefUtils.get(app, "isshowupdateDialog", false));

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void equalVersionNeverPrompts() throws Exception {
        // At versionCode 1, update_app is still stored as 2, but no dialog is shown or recorded.
        launch("{updateApp:2,versionCode:1}");
        assertEquals(2, PrefUtils.get(app, "update_app", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(PrefUtils.get(app, "isshowupdateDialog", false));
    }

    /** A later launch: rotateData 1 stores false, and empty positions fall back to the defaults. */
    @Test
    public void rotateDataIsInvertedAndEmptyPositionsFallBack() throws Exception {
        // Presetting 3, 4, 6 and 2 shows that empty strings overwrite them with 7, 5, 7 and 0
        // instead of leaving them unchanged.
        PrefUtils.put(app, "LAST_META_DATE", "01-01-2000");
        PrefUtils.put(app, "interstitial_position", 3);
        PrefUtils.put(app, "direct_position", 4);
        PrefUtils.put(app, "rotate_position", 6);
        PrefUtils.put(app, "show_ad_after_days", 2);
        launch("{rotateData:1,interstitialPosition:'',directPosition:'',rotatePosition:'',showAdAfterDays:''}");
        assertFalse(PrefUtils.get(app, "rotate_data", true));
        assertEquals(7, PrefUtils.get(app, "interstitial_position", 0));
        assertEquals(5, PrefUtils.get(app, "direct_position", 0));
        assertEquals(7, PrefUtils.get(app, "rotate_position", 0));
        assertEquals(0, PrefUtils.get(app, "show_ad_after_days", -1));
    }

    @Test
    public void agentPostCarriesTheStoredUserAgent() throws Exception {
        StubServer.start();
        String agent = PrefUtils.getString(app, "User_Agent", "");
        // A direct post outside the splash: the stub answers 204 and records the User-Agent
        // header, which must equal the stored User_Agent preference.
        int code = ApiClient.getRetrofit().create(ApiService.class)
                .postFormWithAgent(new StringDecoder().getApiKey(), agent, RequestParamsBuilder.buildParams(app)).execute().code();
        assertEquals(204, code);
        assertEquals(agent, StubServer.lastUserAgent());
    }
}
