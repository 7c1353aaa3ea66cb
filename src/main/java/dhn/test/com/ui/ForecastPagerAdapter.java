/*
 * Pages through weather responses, one WeatherFragment per item. The first fragment made for each
 * position is kept in an array, so later getItem calls for that position return that same
 * fragment.
 */
package dhn.test.com.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import dhn.test.com.photosuit.WeatherFragment;
import dhn.test.com.weather.WeatherResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class ForecastPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private Fragment[] fragments;
    private ArrayList<WeatherResponse> items;

    public ForecastPagerAdapter(final Context context, FragmentManager fm, ArrayList<WeatherResponse> items) {
        super(fm);
        this.context = context;
        this.items = items;
        // Sized to the items here; getItem grows it when items grow later.
        this.fragments = new Fragment[items.size()];
    }

    /**
     * Builds a new fragment on every call but stores it only when the slot is empty. Because items
     * is the caller's list, it can grow after construction. Example: built with 3 items, the list
     * grows to 5, and getItem(4) copies the array to length 5 and fills slot 4.
     */
    @Override
    public Fragment getItem(int position) {
        WeatherResponse weatherResponse = items.get(position);

        WeatherFragment fragment = new WeatherFragment();
        fragment.setWeatherData(weatherResponse);
        if(position >= fragments.length) {
            fragments = Arrays.copyOf(fragments, items.size());
        }

        if(fragments[position] == null) {
            fragments[position] = fragment;
        }

        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null items list gives zero pages.
        if(items != null) {
            return items.size();
        } else {
            return 0;
        }
    }
}
