/*
 * Item handler for the city list that switches the app to the city in the tapped row.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCityActivity activity;

	CityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row is a map from the list's adapter, and each row must carry a "CityName" entry,
		// because toString on a missing value throws.
		HashMap<String, Object> item = (HashMap<String, Object>) activity.cityListView
				.getItemAtPosition(position);
		String cityName = item.get("CityName").toString();
		activity.switchCity(cityName);
	}
}
