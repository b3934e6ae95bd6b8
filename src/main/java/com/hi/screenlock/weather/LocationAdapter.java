/*
 * List adapter for the location chooser that shows search results, or a single automatic-location
 * row when there are none. Each positional method checks the same empty case, position 0 with an
 * empty list, and returns a placeholder for it: a null item, an empty label or id -1. This keeps
 * count, items, labels and rows consistent.
 */
package com.hi.screenlock.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hi.screenlock.R;

import java.util.ArrayList;
import java.util.List;

final class LocationAdapter extends BaseAdapter {

	final LocationChooserDialog owner;

	private List<WeatherLocation> locations = new ArrayList<WeatherLocation>();

	LocationAdapter(LocationChooserDialog owner) {
		this.owner = owner;
	}

	public void setLocations(List<WeatherLocation> locations) {
		// Null becomes an empty list so later size calls cannot fail, and notifyDataSetChanged
		// redraws the list.
		this.locations = locations == null ? new ArrayList<WeatherLocation>()
				: locations;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// At least 1, so with no results the automatic row still shows; 3 results give 3, and 0
		// results give 1.
		return Math.max(1, locations.size());
	}

	@Override
	public Object getItem(int position) {
		return position == 0 && locations.size() == 0 ? null : locations
				.get(position);
	}

	public String getLocationLabel(int position) {
		// Code and name joined by a comma, so code 123 and name Paris give "123,Paris".
		return position == 0 && locations.size() == 0 ? "" : locations
				.get(position).code + "," + locations.get(position).name;
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the code's hashCode, so results with equal codes share an id.
		return position == 0 && locations.size() == 0 ? -1 : locations
				.get(position).code.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused through convertView, and both text fields are overwritten in each
			// branch, so a reused row shows no stale text.
			convertView = LayoutInflater.from(owner.getActivity()).inflate(
					R.layout.weather_list_item_location_result, parent, false);
		}
		if (position == 0 && locations.size() == 0) {
			((TextView) convertView.findViewById(android.R.id.text1))
					.setText(R.string.pref_weather_location_automatic);
			((TextView) convertView.findViewById(android.R.id.text2))
					.setText(R.string.pref_weather_location_automatic_description);
		} else {
			WeatherLocation location = locations.get(position);
			((TextView) convertView.findViewById(android.R.id.text1))
					.setText(location.name);
			((TextView) convertView.findViewById(android.R.id.text2))
					.setText(location.region);
		}
		return convertView;
	}
}
