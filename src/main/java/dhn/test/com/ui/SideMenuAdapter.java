/*
 * RecyclerView adapter for a side menu that lists WeatherResponse entries. Each row shows a
 * temperature, a condition icon, a city label and a remove button. onCreateViewHolder inflates
 * row_menu_weather into a MenuViewHolder. The holder's click, remove-button and long-click
 * handlers pass the adapter position to three optional ItemActionListener fields, which can be set
 * at any time because they are read only when a click happens. bindMenuItem reads the TEMPERATURE
 * preference to choose units and maps the condition code to a drawable. It uses each entry's
 * loaded and failed flags to decide whether the remove button shows and what the label reads.
 * setItems loads a new list, and setRemoveVisible sets loaded on every entry so all remove buttons
 * turn on or off together.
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

public class SideMenuAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setItems copies the references in, so later changes to the
     * caller's list do not show, but the WeatherResponse objects themselves are shared.
     */
    ArrayList<WeatherResponse> items = new ArrayList<>();
    Context context;
    /**
     * These listeners stay null until their setters are called, and each handler skips a null
     * listener.
     */
    ItemActionListener clickListener;
    ItemActionListener removeListener;
    ItemActionListener longClickListener;

    public SideMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to the parent to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_weather, parent, false);
        MenuViewHolder viewHolder = new MenuViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MenuViewHolder instances.
        bindMenuItem((MenuViewHolder) holder, position);
    }

    public void setClickListener(ItemActionListener clickListener) {
        this.clickListener = clickListener;

    }






    public class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, removeButton;
        TextView tempText, cityText;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_menu_weather_icon);
            tempText = (TextView) itemView.findViewById(R.id.tv_menu_weather_temp);
            cityText = (TextView) itemView.findViewById(R.id.tv_menu_weather_city);
            removeButton = (ImageView) itemView.findViewById(R.id.iv_weather_remove);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onItemAction(getAdapterPosition());
                }
            });
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeListener != null)
                        removeListener.onItemAction(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemAction(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }


    public void bindMenuItem(MenuViewHolder holder, int position) {
        WeatherResponse weatherResponse = items.get(position);
        Logger.log("TAG","Is in side menu- "+weatherResponse);
        // A null entry is logged and then skipped, so a recycled row keeps whatever it showed
        // before.
        if (weatherResponse == null) return;
        // With no unit stored, the default empty string is not "F", so the Celsius branch below is
        // used.
        String pref = PrefUtils.getString(context, "TEMPERATURE", "");
        // The stored value is in Fahrenheit; it is converted unless Fahrenheit is selected
        String temperature = String.valueOf(pref.equals("F")
                ? weatherResponse.current.condition.temp
                : PrefUtils.toCelsius(weatherResponse.current.condition.temp));

        holder.tempText.setText(temperature + "");
        // Codes 0 to 47 each have a case, and several codes share one drawable; for example, 14
        // uses the same image as 5, 6, 7, 18 and 42. Any code outside those cases falls to the
        // default image.
        switch (weatherResponse.current.condition.code) {
            case 0:
               holder.icon.setImageResource(R.drawable.weather_condition_tornado_0);
                break;
            case 1:
            case 2:
                holder.icon.setImageResource(R.drawable.weather_condition_storm_1_2);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.weather_condition_severe_3);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.weather_condition_thunderstorms_4);
                break;
            case 5:
            case 6:
            case 7:
            case 14:
            case 18:
            case 42:
                holder.icon.setImageResource(R.drawable.weather_condition_rainsnow_5_6_7_14_18_42);
                break;
            case 8:
            case 9:
                holder.icon.setImageResource(R.drawable.weather_condition_drizzle_8_9);
                break;
            case 10:
                holder.icon.setImageResource(R.drawable.weather_condition_rain_10);
                break;
            case 11:
            case 12:
            case 40:
                holder.icon.setImageResource(R.drawable.weather_condition_showers_11_12_40);
                break;
            case 13:
            case 15:
                holder.icon.setImageResource(R.drawable.weather_condition_snow_13_15);
                break;
            case 16:
                holder.icon.setImageResource(R.drawable.weather_condition_snow_16);
                break;
            case 17:
                holder.icon.setImageResource(R.drawable.weather_condition_hail_17);
                break;
            case 19:
                holder.icon.setImageResource(R.drawable.weather_condition_dust_19);
                break;
            case 20:
            case 22:
                holder.icon.setImageResource(R.drawable.weather_condition_foggy_20_22);
                break;
            case 21:
                holder.icon.setImageResource(R.drawable.weather_condition_haze_21);
                break;
            case 23:
                holder.icon.setImageResource(R.drawable.weather_condition_blustery_23);
                break;
            case 24:
                holder.icon.setImageResource(R.drawable.weather_condition_windy_24);
                break;
            case 25:
                holder.icon.setImageResource(R.drawable.weather_condition_cold_25);
                break;
            case 26:
            case 28:
                holder.icon.setImageResource(R.drawable.weather_condition_cloudy_26_28);
                break;
            case 27:
            case 29:
                holder.icon.setImageResource(R.drawable.weather_condition_cloudy_27_29);
                break;
            case 30:
            case 44:
                holder.icon.setImageResource(R.drawable.weather_condition_patlycloudy_30_44);
                break;
            case 31:
                // Codes 31 and 33 share the fair drawable, and 32 and 34 share the sunny one.
                holder.icon.setImageResource(R.drawable.weather_condition_fair_31_33);
                break;
            case 32:
                Logger.log("TAG","Selected case- 32");
                holder.icon.setImageResource(R.drawable.weather_condition_sunny_32_34);
                break;
            case 33:
                Logger.log("TAG","Selected case- 33");
                holder.icon.setImageResource(R.drawable.weather_condition_fair_31_33);
                break;
            case 34:
                Logger.log("TAG","Selected case- 34");
                holder.icon.setImageResource(R.drawable.weather_condition_sunny_32_34);
                break;
            case 35:
                holder.icon.setImageResource(R.drawable.weather_condition_rainhail_35);
                break;
            case 36:
                holder.icon.setImageResource(R.drawable.weather_condition_hot_36);
                break;
            case 37:
            case 38:
            case 39:
                holder.icon.setImageResource(R.drawable.weather_condition_thunderstorms_37_38_39);
                break;
            case 41:
            case 43:
                holder.icon.setImageResource(R.drawable.weather_condition_heavysnow_41_43);
                break;
            case 45:
            case 47:
                holder.icon.setImageResource(R.drawable.weather_condition_thundershowers_45_47);
                break;
            case 46:
                holder.icon.setImageResource(R.drawable.weather_condition_snowshowers_46);
                break;
            default:
                holder.icon.setImageResource(R.drawable.weather_condition_not_3200);
                break;
        }

        // loaded is the flag setRemoveVisible sets, so in edit mode every row shows its remove
        // button.
        if (weatherResponse.loaded) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        // This check comes after the loaded check, so a failed entry always hides the remove
        // button and reads My Location, even in edit mode.
        if (weatherResponse.failed) {
            holder.cityText.setText("My Location");
            holder.removeButton.setVisibility(View.GONE);
        } else {
            // For entries that did not fail, location must be non-null, or reading city throws.
            holder.cityText.setText(weatherResponse.location.city);
        }
    }

    /**
     * Replaces the whole list and rebinds every row. A null list leaves the adapter empty.
     */
    public void setItems(List<WeatherResponse> items) {

        // If anything throws after clear, the error is only printed, and the adapter may be left
        // empty.
        try {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets loaded on every entry to match editing, which changes the shared WeatherResponse
     * objects, then rebinds all rows so bindMenuItem shows or hides each remove button.
     */
    public void setRemoveVisible(boolean editing) {
        for (int i = 0; i < items.size(); i++) {
            if (editing) {
                items.get(i).loaded = true;
            } else {
                items.get(i).loaded = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    /**
     * Receives the adapter position of the row that was acted on.
     */
    public interface ItemActionListener {
        void onItemAction(int position);
    }

    public void setRemoveListener(ItemActionListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setLongClickListener(ItemActionListener longClickListener) {
        this.longClickListener = longClickListener;
    }


}
