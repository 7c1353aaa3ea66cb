/*
 * Displays one WeatherResponse: a cover image, location, current temperature and condition, a row
 * of six current-detail entries, a 24-point hourly chart and a list of later-day forecasts. The
 * data comes only through setWeatherData. refreshViews renders it, and runs after onViewCreated
 * binds the views and whenever the registered broadcast arrives. Every displayed value is
 * converted according to string or int preferences read at render time, such as TEMPERATURE, WIND,
 * PRESSURE and TIME. The receiver is registered in onViewCreated and removed in onDestroyView, so
 * broadcasts reach refreshViews only while views exist.
 */
package dhn.test.com.photosuit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.forecast.live.report.R;

import dhn.test.android.utils.Logger;
import dhn.test.android.utils.PrefUtils;
import dhn.test.com.ui.FutureAdapter;
import dhn.test.com.ui.TodayAdapter;
import dhn.test.com.weather.IndexedEntry;
import dhn.test.com.weather.WeatherResponse;
import dhn.test.linechart.charting.charts.LineChart;
import dhn.test.linechart.charting.components.AxisBase;
import dhn.test.linechart.charting.components.XAxis;
import dhn.test.linechart.charting.components.YAxis;
import dhn.test.linechart.charting.data.Entry;
import dhn.test.linechart.charting.data.LineData;
import dhn.test.linechart.charting.data.LineDataSet;
import dhn.test.linechart.charting.formatter.IAxisValueFormatter;
import dhn.test.linechart.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WeatherFragment extends Fragment {
    public static String logTag = "WeatherFragment";
    // RecyclerView widget
    RecyclerView rvToday;
    RecyclerView rvFuture;
    // adapter that supplies data to the recycler view
    TodayAdapter todayAdapter;
    FutureAdapter futureAdapter;
    // layout manager that lays out each card in the recycler view
    LinearLayoutManager layoutManager;
    // data to populate the recycler view with
    WeatherResponse weatherData;

    // views
    ImageView weatherIcon;//weather condition cover
    TextView location;//location - city, country
    TextView temperature; //today's temperature
    TextView highLowTemperature;//today's highlow temperature
    TextView weatherCondition;//today's weather condition - Mostly cloudy...
    LineChart chart;//Todays's hourly chart
    /**
     * Reacts only when the action is "ACTION_FRAGMENT_UPDATE" and the extras contain the key
     * "ITEM_UPDATE". Nothing is read from the intent: it re-renders the stored weatherData, so new
     * data must be passed with setWeatherData before the broadcast.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("ACTION_FRAGMENT_UPDATE")) {
                Logger.log("TAG", " 8899 Is in ACTION_FRAGMENT_ALL");
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("ITEM_UPDATE")) {
                    Logger.log("TAG", " 8899 Is in ITEM_UPDATE");

                    refreshViews();
                }
            }
        }
    };

    /**
     * Builds a synthetic hourly curve from today's high and low only (forecasts.get(0)), so an
     * empty forecast list throws here. The curve falls to the low at index 4, rises to the high at
     * index 14, then falls again.
     */
    private void setupHourlyChart() {
        ArrayList<Entry> vals = new ArrayList<>();
        float yHigh;
        float yLow;
        // Response values are used as they are only when the preference is exactly "F". Any other
        // value, including an unset preference, goes through toCelsius.
        if (PrefUtils.getString(getActivity(), "TEMPERATURE", "").equals("F")) {
            yHigh = weatherData.forecasts.get(0).high;
            yLow = weatherData.forecasts.get(0).low;
        } else {
            yHigh = PrefUtils.toCelsius(weatherData.forecasts.get(0).high);
            yLow = PrefUtils.toCelsius(weatherData.forecasts.get(0).low);
        }
        Logger.log(logTag, "setHourlyValue: -- " + yHigh + yLow);
        int high = 4;
        int low = 1;
        float y;
        // For example, with high 80 and low 60, deltaUpY is 2 and deltaDownY is about 1.43.
        float deltaUpY = (yHigh - yLow) / 10;
        float deltaDownY = (yHigh - yLow) / 14;
        // A trace with high 80 and low 60: i=0 gives 60+4*1.43 = 65.7; i=3 gives 61.4; i=4 gives
        // 60; i=5..13 give 62 up to 78; i=14 gives 80; i=15..23 give 78.6 down to 67.1. The
        // counters high and low are reset at indices 4 and 14 so each leg starts at step 1.
        for (int i = 0; i < 24; i++) {
            if (i < 4) {
                y = yLow + (deltaDownY * high--);
            } else if (i == 4) {
                y = yLow;
                high = 1;
            } else if (i < 14) {
                y = yLow + (deltaUpY * low++);
            } else if (i == 14) {
                y = yHigh;
                low = 1;
            } else {
                y = yHigh - (deltaDownY * high++);
            }
            // The (int) cast truncates, so 65.7 is plotted as 65. The icon is attached to each
            // entry but is not drawn, because setDrawIcons(false) is called below.
            Entry ent = new Entry(i, (int) y, getResources().getDrawable(R.drawable.weather_condition_sunny_32_34));

            vals.add(ent);

        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(vals, "");

        set1.setDrawIcons(false);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(getResources().getColor(R.color.colorText));
        set1.setValueTextColor(Color.BLACK);
        set1.setLineWidth(1f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setFormSize(24f);


        set1.setFillColor(Color.BLACK);
        set1.setFillDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.fad_graph));


        chart.getAxisRight().setTextSize(24f);

        //get X labels from data
        XAxis xAxis = chart.getXAxis();

        final List<String> labels = PrefUtils.getHourLabels(getContext());
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values outside 0..size-1 get a null label. A fractional value inside the
                // range is truncated to the label below it.
                if (value >= 0 && value <= labels.size() - 1) {
                    return labels.get((int) value);
                }
                return null;
            }

        });


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

// create a data object with the datasets
        LineData data = new LineData(dataSets);

        chart.setData(data);

        // Flips each data set's mode: a cubic Bézier set becomes linear and any other set becomes
        // cubic Bézier. Filling is then turned on, using the fad_graph drawable set above.
        for (ILineDataSet set : chart.getData().getDataSets()) {


            LineDataSet lineSetType = (LineDataSet) set;
            lineSetType.setMode(lineSetType.getMode() == LineDataSet.Mode.CUBIC_BEZIER
                    ? LineDataSet.Mode.LINEAR
                    : LineDataSet.Mode.CUBIC_BEZIER);

            lineSetType.setDrawFilled(true);

        }


        // refresh
        chart.invalidate();
    }

    /**
     * Exceptions are logged and swallowed. This covers a null activity, and also unregistering a
     * receiver that was never registered, which throws IllegalArgumentException.
     */
    private void registerUpdateReceiver() {
        try {
            getActivity().registerReceiver(updateReceiver, new IntentFilter("ACTION_FRAGMENT_UPDATE"));
        } catch (Exception ex) {
            Logger.log("TAG", "Exception in bc 1- " + ex.getMessage());
        }
    }

    private void unregisterUpdateReceiver() {
        try {
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception ex) {
            Logger.log("TAG", "Exception in bc 2- " + ex.getMessage());
        }
    }

    /**
     * Must run before refreshViews, because every view field it assigns is dereferenced there.
     */
    private void bindViews(View view) {
        // 1. get a reference to recyclerView
        weatherIcon = (ImageView) view.findViewById(R.id.iv_today_weather);
        location = (TextView) view.findViewById(R.id.tv_location);
        temperature = (TextView) view.findViewById(R.id.tv_today_temper);
        highLowTemperature = (TextView) view.findViewById(R.id.tv_today_high_low_temper);
        weatherCondition = (TextView) view.findViewById(R.id.tv_today_weather);
        rvToday = (RecyclerView) view.findViewById(R.id.rv_today);
        // Turning off nested scrolling lets the enclosing scroll container do all the scrolling
        // for both lists.
        rvToday.setNestedScrollingEnabled(false);
        chart = (LineChart) view.findViewById(R.id.chart1);
        rvFuture = (RecyclerView) view.findViewById(R.id.rv_future);
        rvFuture.setNestedScrollingEnabled(false);
        // 3. create an adapter
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        todayAdapter = new TodayAdapter(getActivity());
        // 4. set adapter
        rvToday.setHasFixedSize(true);
        rvToday.setLayoutManager(layoutManager);
        rvToday.setAdapter(todayAdapter);

        layoutManager = new LinearLayoutManager(getActivity());
        futureAdapter = new FutureAdapter(getActivity());
        // 4. set adapter
        rvFuture.setHasFixedSize(true);
        rvFuture.setLayoutManager(layoutManager);
        rvFuture.setAdapter(futureAdapter);

        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        // The font is loaded from assets; a missing file makes createFromAsset throw and aborts
        // view binding.
        Typeface mTf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");


        YAxis yAxisL = chart.getAxisLeft();
        yAxisL.setTypeface(mTf);
        yAxisL.removeAllLimitLines();
        yAxisL.enableGridDashedLine(10f, 5f, 0f);
        yAxisL.setDrawLabels(false);
        yAxisL.setDrawAxisLine(false);
        // Both Y axes are disabled, so only the X-axis hour labels are drawn; dragging stays on
        // while scaling and tap highlighting are off.
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setExtraOffsets(0f, 15f, 0f, 0f);
        chart.getXAxis().setTextColor(getResources().getColor(R.color.colorText));
        chart.setViewPortOffsets(3f, 0f, 2f, 0f);

    }

    /**
     * Does nothing when weatherData is null. Otherwise it fills the header, the six detail entries
     * (index 1 to 6) for todayAdapter, the hourly chart and the forecast list.
     */
    private void refreshViews() {

        if (weatherData != null) {
            ArrayList<IndexedEntry> entries = new ArrayList<>();
            ArrayList<WeatherResponse.Forecast> infos = new ArrayList<>();


            setWeatherCover(weatherData.current.condition.code);
            Logger.log(WeatherFragment.logTag, "setValue weather city and country : " + weatherData.location.city + ", " + weatherData.location.country);
            // When the response is marked failed, a fixed label is shown instead of city and
            // country.
            location.setText(weatherData.failed ? "My Location" : weatherData.location.city + ", " + weatherData.location.country);

            Logger.log(logTag, "setValue: temp :" + weatherData.current.condition.temp);
            String temp;
            if (PrefUtils.getString(getActivity(), "TEMPERATURE", "").equals("F")) {
                temp = weatherData.current.condition.temp + "°";
                Logger.log(logTag, "setValue: faren :" + temp);
            } else {
                temp = PrefUtils.toCelsius(weatherData.current.condition.temp) + "°";
                Logger.log(logTag, "setValue: cel :" + temp);
            }
            Logger.log(WeatherFragment.logTag, "setValue: --- temp " + temp);
            temperature.setText(temp);


            weatherCondition.setText(weatherData.current.condition.text);

            IndexedEntry item = new IndexedEntry();
            item.index = 1;
            item.name = getString(R.string.humidity);
            item.value = PrefUtils.withUnit((int) weatherData.current.atmosphere.humidity, "%");
            entries.add(item);

            item = new IndexedEntry();
            item.index = 2;
            item.name = getString(R.string.pressure);
            // With "Mb" the stored pressure is multiplied by 33.8639, so 30.00 is shown as
            // "1015.92"; otherwise it is shown unscaled. "##.##" keeps at most two decimals and
            // drops trailing zeros, so 29.90 prints as "29.9".
            item.value = PrefUtils.getString(getContext(), "PRESSURE", "").equals("Mb") ? "" + (new DecimalFormat("##.##").format(weatherData.current.atmosphere.pressure * 33.8639)) : "" + (new DecimalFormat("##.##").format(weatherData.current.atmosphere.pressure));
            entries.add(item);

            item = new IndexedEntry();
            item.index = 3;
            item.name = getString(R.string.direction);
            item.value = PrefUtils.formatDirection(weatherData.current.wind.direction);
            entries.add(item);

            item = new IndexedEntry();
            item.index = 4;
            item.name = getString(R.string.speed);

            float speed;
            Logger.log(logTag, "setValue: spped : " + weatherData.current.wind.speed);
            // The speed is converted unless the preference is exactly "Mph". It is then truncated
            // to an int and suffixed with the raw preference string, which is empty when unset.
            if (PrefUtils.getString(getActivity(), "WIND", "").equals("Mph")) {
                speed = weatherData.current.wind.speed;
            } else
                speed = PrefUtils.convertSpeed(weatherData.current.wind.speed);

            Logger.log(logTag, "setValue: ---- speed :" + speed);
            item.value = PrefUtils.withUnit((int) speed, PrefUtils.getString(getActivity(), "WIND", ""));
            entries.add(item);

            item = new IndexedEntry();
            item.index = 5;
            item.name = getString(R.string.sunrise);
            // A TIME value other than 12, including unset (0), converts the time with to24Hour. On
            // API level 23 the raw string is kept anyway.
            if (PrefUtils.getInt(getContext(), "TIME", 0) != 12) {
                item.value = PrefUtils.to24Hour(weatherData.current.astronomy.sunrise);
                if (android.os.Build.VERSION.SDK_INT == 23) {
                    item.value = weatherData.current.astronomy.sunrise;
                }
            } else {
                item.value = weatherData.current.astronomy.sunrise;
            }
            entries.add(item);

            item = new IndexedEntry();
            item.index = 6;
            item.name = getString(R.string.sunset);
            // Uses the same rule as sunrise with the condition inverted: 12 keeps the raw string,
            // anything else goes through to24Hour except on API level 23.
            if (PrefUtils.getInt(getContext(), "TIME", 0) == 12) {
                Logger.log(logTag, "setValue: ---- 12 " + item.value);
                item.value = weatherData.current.astronomy.sunset;
            } else {
                item.value = PrefUtils.to24Hour(weatherData.current.astronomy.sunset);
                if (android.os.Build.VERSION.SDK_INT == 23) {
                    item.value = weatherData.current.astronomy.sunset;
                }
                Logger.log(logTag, "setValue: ---- 24 " + item.value);
            }
            entries.add(item);


            todayAdapter.setItems(entries);
            setupHourlyChart();

            Logger.log("TAG", "ForecastInfoList size- " + weatherData.forecasts.size());
            // Index 0 is today, which fills only the high/low header. Every later day goes into
            // infos, so futureAdapter never receives today.
            for (int i = 0; i < weatherData.forecasts.size(); i++) {
                WeatherResponse.Forecast info = weatherData.forecasts.get(i);
                Logger.log(logTag, "setValue: high low :" + info.high + " low: " + info.low);
                Logger.log("TAG", "Forecast List-" + info.toString());
                if (i == 0) {
                    String value;
                    if (PrefUtils.getString(getActivity(), "TEMPERATURE", "").equals("F")) {
                        // Only the low goes through formatTemperature. The high is printed
                        // directly with "°", after toCelsius when the unit is not "F".
                        value = info.high + "° / " + (PrefUtils.formatTemperature(info.low, PrefUtils.getString(getActivity(), "TEMPERATURE", ""), true));
                    } else {
                        int high = PrefUtils.toCelsius(info.high);
                        int low = PrefUtils.toCelsius(info.low);

                        value = high + "° / " + (PrefUtils.formatTemperature(low, PrefUtils.getString(getActivity(), "TEMPERATURE", ""), true));
                    }
                    highLowTemperature.setText(value);
                } else {


                    infos.add(info);
                }
            }
            futureAdapter.setForecasts(infos);


        }
    }

    private void setWeatherCover(int weatherConditionCode) {

        // Maps condition codes to cover images in groups.
        switch (weatherConditionCode) {
            case 0:
            case 1:
            case 2:
                weatherIcon.setImageResource(R.drawable.weather_cover_tornado_0_1_2);
                break;
            case 3:
            case 4:
            case 37:
                weatherIcon.setImageResource(R.drawable.weather_cover_thunder_3_4_37);
                break;
            case 5:
            case 6:
            case 7:
            case 35:
                weatherIcon.setImageResource(R.drawable.weather_cover_rainsnow_5_6_7_35);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 40:
                weatherIcon.setImageResource(R.drawable.weather_cover_rain_8_9_10_11_12_40);
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 25:
            case 41:
            case 42:
            case 43:
            case 46:
                weatherIcon.setImageResource(R.drawable.weather_cover_snow_13_14_15_16_17_18_25_41_42_43_46);
                break;
            case 19:
            case 21:
                weatherIcon.setImageResource(R.drawable.weather_cover_haze_19_21);
                break;
            case 20:
            case 22:
                weatherIcon.setImageResource(R.drawable.weather_cover_foggy_20_22);
                break;
            case 23:
            case 24:
                weatherIcon.setImageResource(R.drawable.weather_cover_blustery_23_24);
                break;
            case 27:
            case 29:
                weatherIcon.setImageResource(R.drawable.weather_cover_nightmostlycloudy_27_29);
                break;
            case 28:
            case 30:
                weatherIcon.setImageResource(R.drawable.weather_cover_mostlycloudy_28_30);
                break;
            case 31:
            case 33:
                weatherIcon.setImageResource(R.drawable.weather_cover_nightclear_31_33);
                break;
            case 32:
            case 34:
            case 36:
                weatherIcon.setImageResource(R.drawable.weather_cover_sunny_32_34_36);
                break;
            case 38:
            case 39:
            case 45:
            case 47:
                weatherIcon.setImageResource(R.drawable.weather_cover_thunder_rain_38_39_45_47);
                break;
            // Any code not listed above, such as 26 or 44, gets the cloudy cover.
            default:
                weatherIcon.setImageResource(R.drawable.weather_cover_cloudy_26_44_3200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before refreshViews, which writes into the bound views and the
        // adapters created here.
        bindViews(view);
        // Registered on each view creation and unregistered in onDestroyView(); these two must stay paired.
        registerUpdateReceiver();

        refreshViews();
    }


    /**
     * Only stores the reference. Nothing is redrawn until onViewCreated runs or an
     * "ACTION_FRAGMENT_UPDATE" broadcast with "ITEM_UPDATE" arrives.
     */
    public void setWeatherData(WeatherResponse weatherData) {
        this.weatherData = weatherData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver so broadcasts cannot call refreshViews on views that are being torn
        // down.
        unregisterUpdateReceiver();
    }
}
