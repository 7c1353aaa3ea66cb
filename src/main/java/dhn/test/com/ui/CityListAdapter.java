/*
 * Shows City items in a RecyclerView, one text row each, and reports row taps to a listener by
 * position. The type of the host context picks the displayed field: the city name for
 * AddLocationActivity and the country name for CountryListActivity. setCities replaces the whole
 * list and refreshes every row.
 */
package dhn.test.com.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weather.forecast.live.report.R;

import dhn.test.android.utils.Logger;
import dhn.test.com.photosuit.AddLocationActivity;
import dhn.test.com.photosuit.CountryListActivity;
import dhn.test.com.weather.City;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<City> cities = new ArrayList<>();
    /**
     * At most one of these two fields is set, depending on the context's type; other contexts set
     * neither.
     */
    AddLocationActivity addLocationActivity;
    CountryListActivity countryListActivity;

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public CityListAdapter(Context context) {
        if (context instanceof AddLocationActivity) {
            this.addLocationActivity = (AddLocationActivity) context;
        } else if (context instanceof CountryListActivity) {
            this.countryListActivity = (CountryListActivity) context;
        }
        this.context = context;
    }

    /**
     * Inflates row_popular_place without attaching it, since RecyclerView attaches rows itself.
     */
    public CityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_popular_place, parent, false);

        CityViewHolder holder = new CityViewHolder(view);
        return holder;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;

        public CityViewHolder(final View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_place_name);
            // getAdapterPosition returns NO_POSITION (-1) when the row was removed and a layout is
            // pending, so the listener can receive -1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCityClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /*
    INTERFACE
     */

    public interface OnCityClickListener {
        public void onCityClick(int position);
    }

    /*
    BINDING
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, which only creates CityViewHolder, so the cast holds.
        CityViewHolder cityHolder = (CityViewHolder) holder;
        bindCity(cityHolder, position);
    }

    /**
     * For any other context type the text is left as it was, so a recycled row keeps its previous
     * text.
     */
    public void bindCity(CityViewHolder holder, int position) {
        if (context instanceof AddLocationActivity) {
            Logger.log("CityListAdapter", "onBindViewHolder: ---" + cities.get(position).getLabel());
            holder.cityName.setText(cities.get(position).getName());
        } else if (context instanceof CountryListActivity) {
            holder.cityName.setText(cities.get(position).getCountryName());
        }
    }

    /*
    LISTENER
     */

    OnCityClickListener listener;

    /**
     * Until this is called the listener is null and taps are ignored.
     */
    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the adapter's own list; an empty list gives zero rows. A null
     * list throws inside addAll after the clear. That exception is caught, so the list is left
     * empty and no change notice is sent.
     */
    public void setCities(List<City> locations) {
        try {
            cities.clear();
            cities.addAll(locations);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
