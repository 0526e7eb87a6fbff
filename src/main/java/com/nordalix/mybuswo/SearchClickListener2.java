/*
 * Button handler that runs the station search of the station input screen.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class SearchClickListener2 implements View.OnClickListener {
	final StationParamActivity activity;

	private SearchClickListener2(StationParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this just delegates to the private constructor.
	 */
	SearchClickListener2(StationParamActivity activity, byte b) {
		this(activity);
	}

	public void onClick(View view) {
		activity.searchStation();
	}
}
