/*
 * Track button of RTMapActivity; the package constructor ignores its byte and calls the private
 * one.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * Follows the bus again, as menu item 车在哪儿 does.
 */
final class RTMapTrackBusClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapTrackBusClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapTrackBusClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		// Follow mode is turned on and the button shows the tracking image before the map is
		// centred on the bus.
		activity.followBus = true;
		activity.trackBusButton.setImageResource(R.drawable.direct_track_bus);
		activity.centerOnFollowedBus();
	}
}
