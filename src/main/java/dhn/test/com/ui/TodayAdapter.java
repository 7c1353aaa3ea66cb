/*
 * RecyclerView adapter that shows IndexedEntry rows inflated from row_today, each with an icon, a
 * name and a value. bindTodayItem picks the icon from the entry's index and sets both texts, and
 * setItems replaces the list and refreshes every row.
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

import dhn.test.com.weather.IndexedEntry;

import java.util.ArrayList;
import java.util.List;

public class TodayAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list, and setItems copies the caller's elements into it.
     */
    ArrayList<IndexedEntry> items = new ArrayList<>();
    Context context;
    public TodayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public TodayViewHolder createTodayViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_today, parent, false);
        TodayViewHolder viewHolder = new TodayViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TodayViewHolder instances.
        bindTodayItem((TodayViewHolder) holder, position);
    }


    public class TodayViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameText, valueText;

        public TodayViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            valueText = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }


    public void bindTodayItem(TodayViewHolder holder, int position) {
        IndexedEntry indexedEntry = items.get(position);
        // Indexes 1 to 6 each select one icon. Any other index sets no image, so a recycled row
        // keeps its previous icon.
        if(indexedEntry.index ==1){
            holder.icon.setImageResource(R.drawable.ic_humidity);
        }
        if(indexedEntry.index ==2){

            holder.icon.setImageResource(R.drawable.ic_pressure);
        }
        if(indexedEntry.index ==3){
            holder.icon.setImageResource(R.drawable.ic_direction);
        }
        if(indexedEntry.index ==4){
            holder.icon.setImageResource(R.drawable.ic_speed);
        }
        if(indexedEntry.index ==5){
            holder.icon.setImageResource(R.drawable.ic_sunrise);
        }
        if(indexedEntry.index ==6){
            holder.icon.setImageResource(R.drawable.ic_sunset);
        }
        holder.nameText.setText(indexedEntry.name);
        holder.valueText.setText(indexedEntry.value);
    }

    /**
     * Replaces the whole list. A null list leaves it cleared.
     */
    public void setItems(List<IndexedEntry> items) {

        // An exception after clear is only printed and may leave the list empty.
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



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTodayViewHolder(parent, viewType);
    }

}
