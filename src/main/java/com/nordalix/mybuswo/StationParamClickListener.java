package com.nordalix.mybuswo;

import android.view.View;

final class StationParamClickListener implements View.OnClickListener {
	final StationParamActivity activity;

	StationParamClickListener(StationParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the station map from the station screen.
	 */
	public void onClick(View view) {
		activity.openStationMap();
	}
}
