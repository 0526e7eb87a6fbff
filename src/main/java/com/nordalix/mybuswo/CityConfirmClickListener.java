/*
 * Button handler that switches to the city found by location, if there is one.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class CityConfirmClickListener implements View.OnClickListener {
	final SelectCityActivity activity;

	private CityConfirmClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	CityConfirmClickListener(SelectCityActivity activity, byte b) {
		this(activity);
	}

	public void onClick(View v) {
		// A null or empty detected city makes the click do nothing.
		if (activity.gpsCity == null || activity.gpsCity.equals(""))
			return;
		activity.switchCity(activity.gpsCity);
	}
}
