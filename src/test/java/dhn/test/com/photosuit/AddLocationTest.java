/*
 * Tests adding a place with Robolectric. CountryListActivity lists and filters countries and
 * returns the choice as an activity result. AddLocationActivity searches the chosen country's
 * cities and, on a tap, stores that place's weather from the stub server in the weather table.
 * Other tests check that the bundled city database is copied again only when the stored version
 * changes, that quotes in search text stay text, and that saving the same city twice keeps one
 * row. The type, rows and tap helpers drive the et_search field and rv_list list that both screens
 * share by id.
 */
package dhn.test.com.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.weather.forecast.live.report.R;

import dhn.test.TestSupport;
import dhn.test.com.database.CityDatabaseHelper;
import dhn.test.com.database.WeatherDatabaseHelper;
import dhn.test.stubserver.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddLocationTest {

    @Test
    public void countriesListedFilteredAndChosen() {
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        // Countries come back in alphabetical order; every name ends with a space because rows
        // adds one after each.
        assertEquals("France India United Kingdom United States ", rows(countries));
        // Lowercase "king" still finds "United Kingdom", so the filter ignores case and is not
        // tied to the start of the name.
        type(countries, "king");
        assertEquals("United Kingdom ", rows(countries));
        tap(countries, 0);
        ShadowActivity shadow = shadowOf(countries);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("United Kingdom", shadow.getResultIntent().getStringExtra("country"));
        assertEquals("GB", shadow.getResultIntent().getStringExtra("iso_code"));
    }

    @Test
    public void cityOfChosenCountrySearchedAndAdded() {
        StubServer.start();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddLocationActivity.class);
        start.putExtra("splash_deny", true).putExtra("isFromHome", false);
        AddLocationActivity add = Robolectric.buildActivity(AddLocationActivity.class, start).setup().get();
        // No country is chosen yet, so a city search lists nothing.
        type(add, "lon");
        assertEquals("", rows(add));

        add.findViewById(R.id.tv_country).performClick();
        // The request is taken from the shadow and run as a real CountryListActivity, and
        // receiveResult then hands its result back the way the system would.
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, asked).setup().get();
        type(countries, "King");
        tap(countries, 0);
        shadowOf(add).receiveResult(asked, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("United Kingdom", ((TextView) add.findViewById(R.id.tv_country)).getText().toString());
        // The "lon" typed earlier is still in the field, so once the country arrives only London
        // matches; clearing the field lists all three GB cities.
        assertEquals("London ", rows(add));
        type(add, "");
        assertEquals("London Manchester Edinburgh ", rows(add));

        type(add, "burgh");
        tap(add, 0);
        // 3000 ms lets the stub server's weather reply arrive and be saved before the checks.
        TestSupport.run(3000);
        assertEquals(HomeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
        Cursor row = new WeatherDatabaseHelper(add).getAllWeather();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The saved row keeps the city name, the ISO code and the city table's coordinates, and
        // column 7 holds the weather document as JSON text.
        assertEquals("1 Edinburgh GB 0 55.9533 -3.1883", row.getString(1) + " " + row.getString(3) + " "
                + row.getString(4) + " " + row.getString(6) + " " + row.getString(8) + " " + row.getString(9));
        assertTrue(row.getString(7).contains("\"city\":\"Edinburgh\""));
    }

    @Test
    public void cityDatabaseCopiedOncePerVersion() {
        Application app = RuntimeEnvironment.getApplication();
        File copy = new File("/data/data/com.weather.forecast.live.report/citycountry.sqlite");
        new CityDatabaseHelper(app);
        assertTrue(copy.setLastModified(1000));
        new CityDatabaseHelper(app);
        assertEquals(1000, copy.lastModified());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("database_version", 5).commit();
        assertEquals(3, new CityDatabaseHelper(app).getCitiesOfCountry("GB").getCount());
        assertTrue(copy.lastModified() > 1000);
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app).getInt("database_version", 0));
    }

    @Test
    public void quoteInSearchKeywordStaysInTheText() {
        CityDatabaseHelper cityDatabase = new CityDatabaseHelper(RuntimeEnvironment.getApplication());
        // A lone quote, and text that would alter a spliced SQL condition, both match nothing
        // instead of failing or matching every row, so the keyword is compared as plain text.
        assertEquals(0, cityDatabase.searchCities("o'", "GB").getCount());
        assertEquals(0, cityDatabase.searchCountries("' or ''='").getCount());
    }

    @Test
    public void citySavedTwiceStaysOneRowAndALookupWithoutACityFindsNone() {
        StubServer.start();
        for (int i = 0; i < 2; i++) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), AddLocationActivity.class);
            AddLocationActivity add = Robolectric.buildActivity(AddLocationActivity.class, start.putExtra("isFromHome", true)).setup().get();
            Intent choice = new Intent().putExtra("country", "France").putExtra("iso_code", "FR");
            add.onActivityResult(AddLocationActivity.COUNTRY_REQUEST_CODE, Activity.RESULT_OK, choice);
            tap(add, 0);
            TestSupport.run(3000);
            assertTrue(add.isFinishing());
            assertNull(shadowOf(add).getNextStartedActivity());
        }
        WeatherDatabaseHelper saved = new WeatherDatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(1, saved.getWeatherByCity("Paris", "FR").getCount());
        assertNull(saved.checkCityExists(null, "FR"));
    }

    /**
     * Replaces the whole search text at once, so each call is a new query rather than extra
     * keystrokes.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
    }

    private static String rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // Idling first applies any filtering posted by the text change, and lays out the list so
        // that view holders exist for its rows.
        shadowOf(Looper.getMainLooper()).idle();
        String names = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Joins each row's tv_place_name with a trailing space, so an empty list gives "".
            names += ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_place_name)).getText() + " ";
        }
        return names;
    }

    private static void tap(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
