/*
 * Feeds a list view of cities, one row per City, showing its name and a selected marker when that
 * name is in a separate list of chosen names. Rows are recycled through a view holder kept in each
 * row's tag, so every bind must set the marker's visibility both ways.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.entity.City;
import com.lorvelix.qdhuoxing.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<City> cities;
    private List<String> selectedCities;

    public CityAdapter(Context context, List<City> cities, List<String> selectedCities) {
        this.context = context;
        this.cities = cities;
        this.selectedCities = selectedCities;
    }


    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.city_item, null);
        CityViewHolder holder;
        if (convertView.getTag() != null) {
            holder = (CityViewHolder) convertView.getTag();
        } else {
            holder = new CityViewHolder();
            holder.cityContent = (TextView) convertView.findViewById(R.id.city_content);
            holder.citySelected = (TextView) convertView.findViewById(R.id.city_selected);
            convertView.setTag(holder);
        }
        City city = cities.get(position);
        holder.cityContent.setText(city.name);
        if (isSelected(city.name)) {
            holder.citySelected.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE is needed as well as VISIBLE, because a recycled row may still show the
            // marker from a city bound to it earlier.
            holder.citySelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A linear scan by exact string match, so "Beijing" matches only an entry equal to "Beijing".
     * A null selection list marks no city.
     */
    private boolean isSelected(String city) {
        boolean isSelected = false;
        if (null != selectedCities) {
            for (int i = 0; i < selectedCities.size(); i++) {
                if (city.equals(selectedCities.get(i))) {
                    isSelected = true;
                    break;
                }
            }
        }
        return isSelected;
    }


    private class CityViewHolder {
        TextView cityContent;
        TextView citySelected;
    }
}
