/*
 * Fills its list from the city database at start and again after every edit, reading the rows as
 * countries, and ends with the tapped country as its result. The adapter gets the same list object
 * that onCityClick indexes, so a tapped position names the row on screen.
 */
package dhn.test.com.photosuit;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.weather.forecast.live.report.R;

import dhn.test.com.database.CityDatabaseHelper;
import dhn.test.com.ui.CityListAdapter;
import dhn.test.com.weather.City;

import java.util.ArrayList;

/**
 * Lists the countries, filtered by the search box; a tap returns the country's name ("country")
 * and ISO code ("iso_code") as the result.
 */
public class CountryListActivity extends LocalBaseActivity implements TextWatcher, CityListAdapter.OnCityClickListener {

    CityDatabaseHelper cityDatabaseHelper;
    CityListAdapter adapter;
    ArrayList<City> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        cityDatabaseHelper = new CityDatabaseHelper(this);
        adapter = new CityListAdapter(this);
        adapter.setOnCityClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(this);
        // The null argument means an empty search, and it loads every country once before the user
        // types; afterTextChanged checks for null for this call.
        afterTextChanged(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Cursor cursor = s == null || s.length() == 0 ? cityDatabaseHelper.getAllCountries()
                : cityDatabaseHelper.searchCountries(s.toString());
        countries.clear();
        while (cursor.moveToNext()) {
            countries.add(City.fromCountryRow(cursor));
        }
        cursor.close();
        adapter.setCities(countries);
    }

    @Override
    public void onCityClick(int position) {
        Intent data = new Intent();
        // These two extra keys are the ones AddLocationActivity.onActivityResult reads.
        data.putExtra("country", countries.get(position).getCountryName());
        data.putExtra("iso_code", countries.get(position).getIsoCode());
        // RESULT_OK with data makes the caller take the pick; leaving with back gives
        // RESULT_CANCELED, which the caller ignores.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
