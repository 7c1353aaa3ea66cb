/*
 * Lists forecast days in a RecyclerView, one row per WeatherResponse.Forecast, showing the day and
 * date, a condition text, a high/low temperature pair and an icon. setForecasts replaces the list
 * and refreshes the rows. bindForecast fills each row and reads the TEMPERATURE preference on
 * every bind, so a changed unit shows on the next rebind. The icon comes from a switch on the
 * forecast's numeric condition code.
 */
package dhn.test.com.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.forecast.live.report.R;

import dhn.test.android.utils.Logger;
import dhn.test.android.utils.PrefUtils;
import dhn.test.com.weather.WeatherResponse;

import java.util.ArrayList;
import java.util.List;

public class FutureAdapter extends RecyclerView.Adapter {

    /**
     * Used to read the TEMPERATURE preference during binding.
     */
    Context context;
    static String TAG = "FutureAdapter";

    /**
     * The adapter's own copy of the rows; getItemCount and bindForecast index into it by position.
     */
    ArrayList<WeatherResponse.Forecast> forecasts = new ArrayList<>();

    @Override
    public int getItemCount() {
        return forecasts.size();
    }

    public FutureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflates row_future without attaching it; RecyclerView attaches rows itself.
     */
    public FutureViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_future, parent, false);

        FutureViewHolder holder = new FutureViewHolder(view);
        return holder;
    }

    public class FutureViewHolder extends RecyclerView.ViewHolder {

        TextView dateText, conditionText, temperatureText;
        ImageView iconView;
        /**
         * Looks up the four views once per holder, so binding does not search the layout again.
         */
        public FutureViewHolder(final View itemView) {
            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            iconView = (ImageView) itemView.findViewById(R.id.iv_weather_icon);
            conditionText = (TextView) itemView.findViewById(R.id.tv_weather_name);
            temperatureText = (TextView) itemView.findViewById(R.id.tv_temperature);
        }
    }

    /*
    BINDING
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, which only creates FutureViewHolder, so the cast holds.
        FutureViewHolder futureHolder = (FutureViewHolder) holder;
        bindForecast(futureHolder, position);
    }

    /**
     * Throws NumberFormatException when forecast.date is not a plain integer string, since
     * Long.parseLong is not guarded here. The same string is parsed twice, once for the log and
     * once for the label.
     */
    public void bindForecast(FutureViewHolder holder, int position) {

        WeatherResponse.Forecast forecast = forecasts.get(position);

        Logger.log(TAG, "onBindViewHolder: -----date : " + forecast.date + " " + PrefUtils.formatDate(Long.parseLong(forecast.date), "dd MM"));
        // The label is the day, a comma and a line break, then the date in dd MM form. For
        // example, day Mon gives Mon, on one line and the formatted date on the next.
        holder.dateText.setText(forecast.day + ",\n" + PrefUtils.formatDate(Long.parseLong(forecast.date), "dd MM"));

        // Only the exact value F takes this branch. Any other value, including the empty default
        // when the preference is unset, converts both temperatures with toCelsius.
        if (PrefUtils.getString(context, "TEMPERATURE", "").equals("F")) {
            // The high is shown as stored with a degree sign, and only the low goes through
            // formatTemperature. Example: high 75 and low 60 give 75° / followed by
            // formatTemperature(60, F, true).
            String high = String.valueOf(forecast.high) + "\u00B0" + " / ";
            String low = PrefUtils.formatTemperature(forecast.low, PrefUtils.getString(context, "TEMPERATURE", ""), true);
            holder.temperatureText.setText(high + low);
        } else {
            // Both ends are converted before display. The low is formatted with whatever unit
            // string the preference holds, which may be empty.
            int highC = PrefUtils.toCelsius(forecast.high);
            int lowC = PrefUtils.toCelsius(forecast.low);

            String high = String.valueOf(highC) + "\u00B0" + " / ";
            String low = PrefUtils.formatTemperature(lowC, PrefUtils.getString(context, "TEMPERATURE", ""), true);
            holder.temperatureText.setText(high + low);
        }

        // The condition text is shown exactly as received.
        holder.conditionText.setText(forecast.text);
        // Every code from 0 to 47 has a case, and several codes share a drawable. The default
        // branch catches anything outside that range, such as a negative code.
        switch (forecast.code) {

            // 0 TORNADO
            case 0:
                holder.iconView.setImageResource(R.drawable.weather_condition_tornado_0);
                break;

            // 1,2 STORM
            case 1:
            case 2:
                holder.iconView.setImageResource(R.drawable.weather_condition_storm_1_2);
                break;


            // 3 SEVERE
            case 3:
                holder.iconView.setImageResource(R.drawable.weather_condition_severe_3);
                break;


            // 4 THUNDERSTORM
            case 4:
                holder.iconView.setImageResource(R.drawable.weather_condition_thunderstorms_4);
                break;


            // 5,6,7,14,18,42 MIXED RAIN AND SNOW
            case 5:
            case 6:
            case 7:
            case 14:
            case 18:
            case 42:
                holder.iconView.setImageResource(R.drawable.weather_condition_rainsnow_5_6_7_14_18_42);
                break;


            // 8,9 DRIZZLE
            case 8:
            case 9:
                holder.iconView.setImageResource(R.drawable.weather_condition_drizzle_8_9);
                break;


            // 10 RAIN
            case 10:
                holder.iconView.setImageResource(R.drawable.weather_condition_rain_10);
                break;


            // 11,12,40 SHOWERS
            case 11:
            case 12:
            case 40:
                holder.iconView.setImageResource(R.drawable.weather_condition_showers_11_12_40);
                break;


            // 13,15 SNOW
            case 13:
            case 15:
                holder.iconView.setImageResource(R.drawable.weather_condition_snow_13_15);
                break;


            // 16 SNOW
            case 16:
                // Code 16 has its own snow drawable, separate from the one shared by 13 and 15.
                holder.iconView.setImageResource(R.drawable.weather_condition_snow_16);
                break;

            // 17 HAIL
            case 17:
                holder.iconView.setImageResource(R.drawable.weather_condition_hail_17);
                break;

            // 19 DUST
            case 19:
                holder.iconView.setImageResource(R.drawable.weather_condition_dust_19);
                break;

            // 20,22 FOGGY
            case 20:
            case 22:
                holder.iconView.setImageResource(R.drawable.weather_condition_foggy_20_22);
                break;

            // 21 HAZE
            case 21:
                holder.iconView.setImageResource(R.drawable.weather_condition_haze_21);
                break;


            // 23 BLUSTERY
            case 23:
                holder.iconView.setImageResource(R.drawable.weather_condition_blustery_23);
                break;


            // 24 WINDY
            case 24:
                holder.iconView.setImageResource(R.drawable.weather_condition_windy_24);
                break;


            // 25 COLD
            case 25:
                holder.iconView.setImageResource(R.drawable.weather_condition_cold_25);
                break;


            // 26,28 CLOUDY
            case 26:
            case 28:
                holder.iconView.setImageResource(R.drawable.weather_condition_cloudy_26_28);
                break;


            // 27,29 CLOUDY
            case 27:
            case 29:
                holder.iconView.setImageResource(R.drawable.weather_condition_cloudy_27_29);
                break;


            // 30,44 PARTLY CLOUDY
            case 30:
            case 44:
                holder.iconView.setImageResource(R.drawable.weather_condition_patlycloudy_30_44);
                break;


            // 31 FAIR
            case 31:
                // Codes 31 and 33 share the fair drawable, and 32 and 34 share the sunny one, so
                // each pair shows the same icon.
                holder.iconView.setImageResource(R.drawable.weather_condition_fair_31_33);
                break;

            // 32 Sunny
            case 32:
                Logger.log("TAG", "Selected case- 32");
                holder.iconView.setImageResource(R.drawable.weather_condition_sunny_32_34);
                break;


            // 33 FAIR
            case 33:
                Logger.log("TAG", "Selected case- 33");
                holder.iconView.setImageResource(R.drawable.weather_condition_fair_31_33);
                break;


            // 34 SUNNY
            case 34:
                Logger.log("TAG", "Selected case- 34");
                holder.iconView.setImageResource(R.drawable.weather_condition_sunny_32_34);
                break;


            // 35 MIXED RAIN AND HAIL
            case 35:
                holder.iconView.setImageResource(R.drawable.weather_condition_rainhail_35);
                break;


            // 36 HOT
            case 36:
                holder.iconView.setImageResource(R.drawable.weather_condition_hot_36);
                break;


            // 37,38,39 - THUNDERSTORM
            case 37:
            case 38:
            case 39:
                holder.iconView.setImageResource(R.drawable.weather_condition_thunderstorms_37_38_39);
                break;



            // 41,43 HEAVY SNOW
            case 41:
            case 43:
                holder.iconView.setImageResource(R.drawable.weather_condition_heavysnow_41_43);
                break;


            // 45,47 THUNDERSHOWERS
            case 45:
            case 47:
                holder.iconView.setImageResource(R.drawable.weather_condition_thundershowers_45_47);
                break;


            // 46 SNOW SHOWERS
            case 46:
                holder.iconView.setImageResource(R.drawable.weather_condition_snowshowers_46);
                break;

            // Any unlisted code gets the fallback drawable, so the icon view never keeps a
            // recycled row's old image.
            default:
                holder.iconView.setImageResource(R.drawable.weather_condition_not_3200);
                break;

        }
    }


    /**
     * Copies the given forecasts into the adapter's own list; an empty list gives zero rows. A
     * null list throws after the clear. That exception is caught, so the list is left empty and no
     * change notice is sent.
     */
    public void setForecasts(List<WeatherResponse.Forecast> fores) {
        try {
            forecasts.clear();
            forecasts.addAll(fores);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but not used, because every row uses the same layout.
        return inflateViewHolder(parent, viewType);
    }
}
