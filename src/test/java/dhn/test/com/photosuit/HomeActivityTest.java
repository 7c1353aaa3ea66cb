/*
 * Drives HomeActivity under Robolectric against the stub server and the same database the activity
 * reads. Each test seeds places with save and doc, opens the screen with open, and then checks the
 * pager's pages and the drawer's menu rows through pageText and rowText. Network answers and
 * simulated GPS readings only take effect after TestSupport.run lets queued work finish, so every
 * step that expects a redraw is followed by such a run. Within one test the database and
 * preferences carry over between open calls, which is how later openings see the rows and counters
 * left by earlier ones.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weather.forecast.live.report.R;

import dhn.test.TestSupport;
import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.PrefUtils;
import dhn.test.com.database.WeatherDatabaseHelper;
import dhn.test.com.ui.ForecastPagerAdapter;
import dhn.test.com.weather.LocationInfo;
import dhn.test.com.weather.WeatherResponse;
import dhn.test.stubserver.StubServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1100dp") // room for the menu rows above the drawer's banner
public class HomeActivityTest {
    /**
     * Both are rebuilt in setUp before each test; rows written through db are the rows the
     * activity loads when it opens.
     */
    Application app;
    WeatherDatabaseHelper db;

    @Before
    public void setUp() {
        // The server has to be up before any activity opens, because opening sends a refresh
        // request for every saved place.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        db = new WeatherDatabaseHelper(app);
    }

    /**
     * Only city, country, temperature and condition text vary, so a test can tell a stored
     * document (text "Stale" or "Mist") from a refreshed one ("Mostly Cloudy").
     */
    static String doc(String city, String country, int temp, String text) {
        return "{\"location\":{\"city\":\"" + city + "\",\"country\":\"" + country + "\"},\"current\":{\"condition\":"
                + "{\"code\":28,\"temp\":" + temp + ",\"text\":\"" + text + "\"},\"atmosphere\":{\"humidity\":40,"
                + "\"pressure\":29.7},\"wind\":{\"direction\":0,\"speed\":4},\"astronomy\":{\"sunrise\":\"5:00 am\","
                + "\"sunset\":\"7:00 pm\"}},\"forecasts\":[{\"date\":\"0\",\"day\":\"Mon\",\"high\":62,\"low\":52,"
                + "\"text\":\"" + text + "\",\"code\":28}]}";
    }

    long save(String city, String country, String doc) {
        // Every saved place gets the same remaining arguments and zero coordinates; the returned
        // row id is what aLaterFixUpdatesTheSamePlaceAndReplacesAnother compares against.
        return db.insertWeather("1", "0", city, country, "0", doc, 0.0, 0.0);
    }

    HomeActivity open() {
        // setup runs create, start and resume; the 2000 ms run that follows lets the refresh
        // answers arrive before any assertion.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.run(2000);
        return home;
    }

    void fix(double latitude, double longitude) {
        // Feeds one GPS reading with the current time and 10 m accuracy through the shadow
        // LocationManager, then runs 2000 ms so the lookup and save that follow the reading can
        // finish.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        TestSupport.run(2000);
    }

    static String pageText(HomeActivity home, int page, int id) {
        return ((TextView) home.pagerAdapter.getItem(page).getView().findViewById(id)).getText().toString();
    }

    static View row(HomeActivity home, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so asking
        // for such a position ends in a NullPointerException on itemView.
        return ((RecyclerView) home.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(HomeActivity home, int position, int id) {
        return ((TextView) row(home, position).findViewById(id)).getText().toString();
    }

    String storedDoc(String city) {
        // Linear search by exact city name; it returns null when nothing matches, so a misspelt
        // name fails at the caller's contains.
        for (LocationInfo place : db.getSavedCities()) {
            if (place.city.equals(city)) {
                return place.doc;
            }
        }
        return null;
    }

    @Test
    public void savedPlacesShowAsPagesAndMenuRows() {
        save("London", "GB", doc("London", "GB", 32, "Stale"));
        save("Paris", "FR", doc("Paris", "FR", 32, "Stale"));
        HomeActivity home = open();

        // Two saved rows give two pages and two menu rows, in insertion order: London, then Paris.
        assertEquals(2, home.pager.getAdapter().getCount());
        assertEquals("London, GB", pageText(home, 0, R.id.tv_location));
        assertEquals("Paris, FR", pageText(home, 1, R.id.tv_location));
        assertEquals("London", rowText(home, 0, R.id.tv_menu_weather_city));
        assertEquals("Paris", rowText(home, 1, R.id.tv_menu_weather_city));
    }

    @Test
    public void openingRefreshesEachPlaceAndRedrawsItsPage() {
        save("London", "GB", doc("London", "GB", 32, "Stale"));
        String unknown = doc("Atlantis", "ZZ", 50, "Mist");
        save("Atlantis", "ZZ", unknown);
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        // Stopping Volley's queue holds the refresh requests, so the first assertion sees the page
        // drawn from the stored document before any answer comes back.
        queue.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Stale", pageText(home, 0, R.id.tv_today_weather));

        // Restarting lets the held requests go out; London's answer is written back to the
        // database and redrawn on page 0 and on menu row 0.
        queue.start();
        TestSupport.run(2000);
        assertTrue(storedDoc("London").contains("Mostly Cloudy"));
        assertEquals("Mostly Cloudy", pageText(home, 0, R.id.tv_today_weather));
        // The page shows the temperature with a degree sign, while the menu row shows the bare
        // number.
        assertEquals("16°", pageText(home, 0, R.id.tv_today_temper));
        assertEquals("16", rowText(home, 0, R.id.tv_menu_weather_temp));
        // the server does not know this place: its stored document stays
        assertEquals(unknown, storedDoc("Atlantis"));
        assertEquals("Mist", pageText(home, 1, R.id.tv_today_weather));
    }

    @Test
    public void aFixAfterThePermissionIsGrantedSavesAndShowsTheCurrentPlace() {
        HomeActivity home = open();
        // Without the permission, opening asks for it with LOCATION_PERMISSION_CODE and shows no
        // pages.
        assertEquals(AppConstants.LOCATION_PERMISSION_CODE, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(0, home.pager.getAdapter().getCount());

        // The shadow grant comes first and the result callback second, the same order the system
        // uses, so the activity's own permission check also passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(AppConstants.LOCATION_PERMISSION_CODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.run(500);
        fix(51.5072, -0.1276);

        // Column 3 of this cursor is the city and column 8 the latitude, read back as text.
        Cursor current = db.getCurrentLocationWeather();
        assertEquals(1, current.getCount());
        current.moveToFirst();
        assertEquals("London", current.getString(3));
        assertEquals("51.5072", current.getString(8));
        assertEquals("London, GB", pageText(home, 0, R.id.tv_location));
        assertEquals("London", rowText(home, 0, R.id.tv_menu_weather_city));
    }

    @Test
    public void aLaterFixUpdatesTheSamePlaceAndReplacesAnother() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        long paris = save("Paris", "FR", doc("Paris", "FR", 32, "Stale"));
        open();
        fix(51.5072, -0.1276);

        open();
        // A nearby second reading keeps one current row and leaves the stored latitude at the
        // first value instead of rewriting it.
        fix(51.5, -0.12);
        Cursor current = db.getCurrentLocationWeather();
        assertEquals(1, current.getCount());
        current.moveToFirst();
        // updated in place: the row keeps the position it was saved with
        assertEquals("51.5072", current.getString(8));

        HomeActivity home = open();
        // A reading in another city replaces the current-location row rather than adding a second
        // one, so the count stays at 1.
        fix(53.4808, -2.2426);
        current = db.getCurrentLocationWeather();
        assertEquals(1, current.getCount());
        current.moveToFirst();
        assertEquals("Manchester", current.getString(3));
        // a place saved by hand is no current location and stays
        assertEquals(paris, db.getSavedCities().get(0).id);
        // Paris stays first and the current place follows it, in both the page order and the menu
        // order.
        assertEquals(2, home.pager.getAdapter().getCount());
        assertEquals("Manchester", rowText(home, 1, R.id.tv_menu_weather_city));
    }

    @Test
    public void menuTapShowsThePageLongPressEditsAndRemoveDeletes() {
        save("London", "GB", doc("London", "GB", 32, "Stale"));
        save("Paris", "FR", doc("Paris", "FR", 32, "Stale"));
        HomeActivity home = open();
        // The drawer is opened first so the test can check that a row tap closes it.
        home.drawer.openDrawer(GravityCompat.START);
        TestSupport.run(500);

        row(home, 1).performClick();
        TestSupport.run(500);
        assertEquals(1, home.pager.getCurrentItem());
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));

        // A long press on any row puts the whole list into remove mode, so the remove icon shows
        // on row 1 as well as on the pressed row.
        row(home, 0).performLongClick();
        TestSupport.run(200);
        assertEquals(View.VISIBLE, row(home, 1).findViewById(R.id.iv_weather_remove).getVisibility());
        // Removing London deletes its database row and rebuilds both the pager and the menu from
        // the rows that remain.
        row(home, 0).findViewById(R.id.iv_weather_remove).performClick();
        TestSupport.run(200);
        assertEquals(1, db.getSavedCities().size());
        assertEquals("Paris", db.getSavedCities().get(0).city);
        assertEquals(1, home.pager.getAdapter().getCount());
        assertEquals("Paris, FR", pageText(home, 0, R.id.tv_location));
        assertEquals(1, home.menuAdapter.getItemCount());

        // A second long press leaves remove mode and hides the icon again.
        row(home, 0).performLongClick();
        TestSupport.run(200);
        assertEquals(View.GONE, row(home, 0).findViewById(R.id.iv_weather_remove).getVisibility());
    }

    @Test
    public void pagesAndListsTakeALaterPlaceANullRowAndANullList() {
        save("London", "GB", doc("London", "GB", 32, "Stale"));
        HomeActivity home = open();
        // This is a copy, so the additions below never reach the activity's own list.
        ArrayList<WeatherResponse> items = new ArrayList<>(home.items);
        ForecastPagerAdapter pages = new ForecastPagerAdapter(home, home.getSupportFragmentManager(), items);
        // The adapter keeps the list it was given, so a page added later is served once
        // notifyDataSetChanged runs.
        items.add(items.get(0));
        pages.notifyDataSetChanged();
        assertNotNull(pages.getItem(1));

        // The trailing null must not break binding of the rows before it.
        items.add(null);
        home.menuAdapter.setItems(items);
        TestSupport.run(200);
        assertEquals("London", rowText(home, 1, R.id.tv_menu_weather_city));

        WeatherFragment page = (WeatherFragment) home.pagerAdapter.getItem(0);
        // A null list is taken as empty: both RecyclerViews end up with no children.
        home.menuAdapter.setItems(null);
        page.todayAdapter.setItems(null);
        TestSupport.run(200);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_menu)).getChildCount());
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.rv_today)).getChildCount());
    }

    @Test
    public void drawerEntriesOpenAddPlaceAndPrivacyPolicy() {
        HomeActivity home = open();
        home.findViewById(R.id.tv_add_place).performClick();
        // The add screen is started for a result and told that it came from home.
        Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AddLocationActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isFromHome", false));

        save("Paris", "FR", doc("Paris", "FR", 32, "Stale"));
        // The place is saved before the result arrives, so the reload that RESULT_OK triggers
        // finds it and shows it as the only page and row.
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.run(200);
        assertEquals("Paris, FR", pageText(home, 0, R.id.tv_location));
        assertEquals("Paris", rowText(home, 0, R.id.tv_menu_weather_city));

        home.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachOpeningCountsUntilTheRateUsDialogAndBannersLoad() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With rate_us_count 2, the first opening raises app_open_count to 1 and shows nothing;
        // the second reaches 2, shows the rate-us dialog and resets the count to 0.
        PrefUtils.setInt(app, "rate_us_count", 2);
        HomeActivity home = open();
        assertEquals(1, PrefUtils.getInt(app, "app_open_count", 0));
        assertNull(ShadowDialog.getLatestDialog());
        // The drawer banner is filled right away, but the page banner only after the 2000 ms run.
        assertTrue(((ViewGroup) home.findViewById(R.id.menuAdLayout)).getChildCount() > 0);
        TestSupport.run(2000);
        assertTrue(((ViewGroup) home.findViewById(R.id.adLayout)).getChildCount() > 0);

        open();
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertTrue(rateUs.isShowing());
        assertTrue(rateUs.findViewById(R.id.ll_rate) != null);
        assertEquals(0, PrefUtils.getInt(app, "app_open_count", 0));

        // -1: the user went to rate; never counted or asked again
        PrefUtils.setInt(app, "app_open_count", -1);
        open();
        // The latest dialog is still the old one, so no new dialog was created, and -1 is left as
        // it is.
        assertSame(rateUs, ShadowDialog.getLatestDialog());
        assertEquals(-1, PrefUtils.getInt(app, "app_open_count", 0));
    }
}
