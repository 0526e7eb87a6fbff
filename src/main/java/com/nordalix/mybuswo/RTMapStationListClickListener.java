/*
 * Station list button of RTMapActivity; the package constructor ignores its byte and calls the
 * private one.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * Lists the stations in view.
 */
final class RTMapStationListClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapStationListClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapStationListClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		// The listing itself is done by the activity's showStationsInMap.
		activity.showStationsInMap();
	}
}
