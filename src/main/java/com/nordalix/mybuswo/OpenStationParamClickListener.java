/*
 * Button handler that opens the station input screen from the route results screen.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class OpenStationParamClickListener implements View.OnClickListener {
	final RouteResultActivity activity;

	private OpenStationParamClickListener(RouteResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this just delegates to the private constructor.
	 */
	OpenStationParamClickListener(RouteResultActivity activity, byte b) {
		this(activity);
	}

	public void onClick(View v) {
		// The explicit intent carries no extras, so the station screen starts without input from
		// this screen.
		Intent intent = new Intent();
		intent.setClass(activity, StationParamActivity.class);
		activity.startActivity(intent);
	}
}
