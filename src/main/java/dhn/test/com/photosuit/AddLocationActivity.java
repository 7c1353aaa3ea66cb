/*
 * Keeps the chosen country's ISO code and the city list the adapter shows; both the country result
 * and every edit of the search box refill that one list from the city database. Tapping a row
 * takes the city at the same index and asks the weather endpoint for it through the shared request
 * queue. On success, the raw response is stored as a new place unless a place with the same name
 * and country already exists. A failed request only hides the progress and shows a toast, leaving
 * the screen open for another try.
 */
package dhn.test.com.photosuit;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weather.forecast.live.report.R;

import dhn.test.android.utils.PrefUtils;
import dhn.test.com.api.ApiClient;
import dhn.test.com.database.CityDatabaseHelper;
import dhn.test.com.database.WeatherDatabaseHelper;
import dhn.test.com.ui.CityListAdapter;
import dhn.test.com.weather.City;

import java.util.ArrayList;

/**
 * Adds a place by hand: a country chosen in CountryListActivity, then one of its cities found
 * through the search box. The tapped city's weather is fetched and saved, then the home screen
 * follows (started unless the extra isFromHome says it is already below).
 */
public class AddLocationActivity extends LocalBaseActivity implements TextWatcher, CityListAdapter.OnCityClickListener {

    /**
     * This request code for CountryListActivity is matched again in onActivityResult.
     */
    static final int COUNTRY_REQUEST_CODE = 1;

    CityDatabaseHelper cityDatabaseHelper;
    WeatherDatabaseHelper weatherDatabaseHelper;
    CityListAdapter adapter;
    ArrayList<City> cities = new ArrayList<>();
    TextView countryView;
    EditText searchView;
    String isoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        cityDatabaseHelper = new CityDatabaseHelper(this);
        weatherDatabaseHelper = new WeatherDatabaseHelper(this);
        adapter = new CityListAdapter(this);
        adapter.setOnCityClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        searchView = (EditText) findViewById(R.id.et_search);
        searchView.addTextChangedListener(this);
        countryView = (TextView) findViewById(R.id.tv_country);
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivityContext(), CountryListActivity.class), COUNTRY_REQUEST_CODE);
            }
        });
        startLoadAd(R.id.adLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUNTRY_REQUEST_CODE && resultCode == RESULT_OK) {
            isoCode = data.getStringExtra("iso_code");
            countryView.setText(data.getStringExtra("country"));
            // Runs the search again with the box's current text, so words typed before a country
            // was chosen now filter the new country's cities.
            afterTextChanged(searchView.getText());
        }
    }

    /** No country yet gives an empty list; an empty box lists all the country's cities. */
    @Override
    public void afterTextChanged(Editable s) {
        // The same list object is handed to the adapter, so positions in onCityClick line up with
        // the rows on screen.
        cities.clear();
        if (isoCode != null) {
            Cursor cursor = s.length() == 0 ? cityDatabaseHelper.getCitiesOfCountry(isoCode)
                    : cityDatabaseHelper.searchCities(s.toString(), isoCode);
            while (cursor.moveToNext()) {
                cities.add(City.fromCityRow(cursor));
            }
            cursor.close();
        }
        adapter.setCities(cities);
    }

    @Override
    public void onCityClick(int position) {
        final City city = cities.get(position);
        setProgressVisible(true);
        // Name and ISO code are URL-encoded, so spaces and accents in a city name keep the query
        // intact.
        String url = ApiClient.baseUrl + "weather?city=" + Uri.encode(city.getName()) + "&country=" + Uri.encode(city.getIsoCode());
        MyApplication.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                setProgressVisible(false);
                Cursor saved = weatherDatabaseHelper.getWeatherByCity(city.getName(), city.getIsoCode());
                if (saved == null || saved.getCount() == 0) {
                    // The fifth argument is "0" here, while HomeActivity.onLocation passes "1" for
                    // the row it saves from a location fix.
                    weatherDatabaseHelper.insertWeather("1", String.valueOf(System.currentTimeMillis()), city.getName(),
                            city.getIsoCode(), "0", response, city.getLatitude(), city.getLongitude());
                }
                if (saved != null) {
                    saved.close();
                }
                // HomeActivity starts this screen with isFromHome true and reloads its places in
                // onActivityResult, so only a launch from elsewhere needs a new HomeActivity.
                if (!getIntent().getBooleanExtra("isFromHome", false)) {
                    startActivity(new Intent(getActivityContext(), HomeActivity.class));
                }
                // The result is set before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setProgressVisible(false);
                PrefUtils.showToast(getActivityContext(), getString(R.string.no_service_available));
            }
        }));
    }

    /**
     * TextWatcher requires this method, but all the work is in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
