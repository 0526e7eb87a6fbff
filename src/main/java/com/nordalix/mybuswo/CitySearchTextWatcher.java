/*
 * Filters the city list as the user types into the city search field.
 */
package com.nordalix.mybuswo;

import android.text.Editable;
import android.text.TextWatcher;

final class CitySearchTextWatcher implements TextWatcher {
	final SelectCityActivity activity;

	CitySearchTextWatcher(SelectCityActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// The text is read from activity.cityInput rather than from the Editable, so this watcher
		// must be attached to that field; surrounding spaces are trimmed before filtering.
		String cityName = activity.cityInput.getText().toString().trim();
		activity.filterCities(cityName);
	}

	/**
	 * The other two callbacks are required by the interface and do nothing.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
