/*
 * Each saved place is a database row whose stored weather document feeds both the pager and the
 * side menu. loadPlaces rebuilds places and items from the database, and every change ends by
 * calling it: a removal, an added place or a location fix. On creation the pages first show the
 * stored documents, then one request per place refreshes each page as answers arrive. Once
 * permission is held, a location fix fetches weather by coordinates and saves it as the current
 * place.
 */
package dhn.test.com.photosuit;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.weather.forecast.live.report.R;

import dhn.test.android.utils.AppConstants;
import dhn.test.android.utils.PrefUtils;
import dhn.test.com.api.ApiClient;
import dhn.test.com.database.WeatherDatabaseHelper;
import dhn.test.com.location.FusedLocationService;
import dhn.test.com.location.LocationCallback;
import dhn.test.com.ui.ForecastPagerAdapter;
import dhn.test.com.ui.SideMenuAdapter;
import dhn.test.com.weather.LocationInfo;
import dhn.test.com.weather.WeatherResponse;

import java.util.ArrayList;

/**
 * A weather page per saved place, the same places in the side menu, the current location, the
 * banners and the rate-us dialog.
 */
public class HomeActivity extends LocalBaseActivity implements LocationCallback {
    /**
     * This is the request code for AddLocationActivity, whose result of any kind triggers
     * loadPlaces.
     */
    static final int ADD_LOCATION_CODE = 102;
    DrawerLayout drawer;
    ViewPager pager;
    ForecastPagerAdapter pagerAdapter;
    SideMenuAdapter menuAdapter;
    WeatherDatabaseHelper database;
    FusedLocationService locationService;
    ArrayList<LocationInfo> places = new ArrayList<>();
    ArrayList<WeatherResponse> items = new ArrayList<>();
    /**
     * Tracks whether the menu shows its remove controls; a long press on any row toggles them for
     * all rows.
     */
    boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        database = new WeatherDatabaseHelper(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        RecyclerView menu = (RecyclerView) findViewById(R.id.rv_menu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new SideMenuAdapter(this);
        menu.setAdapter(menuAdapter);
        menuAdapter.setClickListener(position -> {
            pager.setCurrentItem(position);
            drawer.closeDrawer(GravityCompat.START);
        });
        menuAdapter.setLongClickListener(position -> {
            editing = !editing;
            menuAdapter.setRemoveVisible(editing);
        });
        menuAdapter.setRemoveListener(position -> {
            // RecyclerView.NO_POSITION while the row is on its way out
            if (position >= 0) {
                // Deleting by the row's id and then reloading keeps places, items, pages and menu
                // the same length.
                database.deleteWeather(places.get(position).id);
                loadPlaces();
            }
        });
        findViewById(R.id.tv_add_place).setOnClickListener(v -> startActivityForResult(
                new Intent(this, AddLocationActivity.class).putExtra("isFromHome", true), ADD_LOCATION_CODE));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicy.class)));

        startLoadAd(R.id.adLayout);
        new AdBannerView().setup((LinearLayout) findViewById(R.id.menuAdLayout), this);
        // A stored -1 is left untouched, so counting stops once that value is set; any other value
        // rises by one per creation.
        int openCount = PrefUtils.getInt(this, "app_open_count", 0);
        if (openCount != -1) {
            PrefUtils.setInt(this, "app_open_count", openCount + 1);
        }
        handler.post(rateUsRunnable);

        // Loading first lets the pages show the stored documents before any refresh, and it gives
        // the loop below its places.
        loadPlaces();
        for (LocationInfo place : places) {
            // The id is captured instead of the index because places may be reloaded, with rows
            // removed or added, before the answer arrives. The loop below finds the current index
            // for that id and does nothing if the place is gone.
            final int id = place.id;
            fetch("city=" + Uri.encode(place.city) + "&country=" + Uri.encode(place.country), response -> {
                database.updateWeatherDoc(response, id);
                for (int i = 0; i < places.size(); i++) {
                    if (places.get(i).id == id) {
                        WeatherResponse weather = new Gson().fromJson(response, WeatherResponse.class);
                        items.set(i, weather);
                        ((WeatherFragment) pagerAdapter.getItem(i)).setWeatherData(weather);
                        // The broadcast carries the index of the updated page.
                        sendBroadcast(new Intent("ACTION_FRAGMENT_UPDATE").putExtra("ITEM_UPDATE", i));
                        showMenu();
                    }
                }
            });
        }
        // Without permission, the dialog asks using LOCATION_PERMISSION_CODE, and
        // onRequestPermissionsResult starts locating once it is granted.
        if (hasLocationPermission()) {
            startLocating();
        } else {
            openLocationPermissionDialog(AppConstants.LOCATION_PERMISSION_CODE);
        }
    }

    /** A failed fetch changes nothing. */
    private void fetch(String query, Response.Listener<String> listener) {
        MyApplication.getInstance().addToRequestQueue(new StringRequest(ApiClient.baseUrl + "weather?" + query, listener, null));
    }

    private void startLocating() {
        locationService = new FusedLocationService(this);
        locationService.setLocationListener(this);
    }

    /** Reads the saved places again and rebuilds the pages and the menu from them. */
    void loadPlaces() {
        places = database.getSavedCities();
        // Both lists are rebuilt from scratch in the same order, so items.get(i) is the document
        // of places.get(i).
        items = new ArrayList<>();
        for (LocationInfo place : places) {
            items.add(new Gson().fromJson(place.doc, WeatherResponse.class));
        }
        // The pager would otherwise find the old pages again under their position tags.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment the manager holds is removed, not only the pager's pages.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        // The removal runs at once, before the new adapter attaches, and it still goes through
        // after the state is saved, when a late response calls loadPlaces.
        transaction.commitNowAllowingStateLoss();
        pagerAdapter = new ForecastPagerAdapter(this, getSupportFragmentManager(), items);
        pager.setAdapter(pagerAdapter);
        showMenu();
    }

    private void showMenu() {
        menuAdapter.setItems(items);
        // Reapplies the editing flag after the new rows are set, so the remove controls stay as
        // the user left them.
        menuAdapter.setRemoveVisible(editing);
    }

    /** Saves the place of the fix as the one current location, then shows it. */
    @Override
    public void onLocation(final Location location) {
        fetch("lat=" + location.getLatitude() + "&lon=" + location.getLongitude(), response -> {
            WeatherResponse weather = new Gson().fromJson(response, WeatherResponse.class);
            // A fix in a city that is already saved updates that row's document. In a city not yet
            // saved, every current-location row is deleted first and one new row is inserted with
            // the fifth argument "1", so only the new one remains.
            Cursor saved = database.checkCityExists(weather.location.city, weather.location.country);
            if (saved != null && saved.moveToFirst()) {
                database.updateWeatherDoc(response, saved.getInt(0));
            } else {
                Cursor current = database.getCurrentLocationWeather();
                while (current.moveToNext()) {
                    database.deleteWeather(current.getLong(0));
                }
                current.close();
                database.insertWeather("1", String.valueOf(System.currentTimeMillis()), weather.location.city,
                        weather.location.country, "1", response, location.getLatitude(), location.getLongitude());
            }
            if (saved != null) {
                saved.close();
            }
            loadPlaces();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppConstants.LOCATION_PERMISSION_CODE && hasLocationPermission()) {
            startLocating();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_LOCATION_CODE) {
            // Reloads whatever the result code, so a cancelled add simply rebuilds the same
            // places.
            loadPlaces();
        }
    }
}
