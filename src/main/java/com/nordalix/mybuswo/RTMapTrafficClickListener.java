/*
 * Traffic button of RTMapActivity; the package constructor ignores its byte and calls the private
 * one.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * Switches the traffic layer on or off.
 */
final class RTMapTrafficClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapTrafficClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapTrafficClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		// The switch is made by a static helper on RTMapActivity that takes the activity.
		RTMapActivity.toggleTraffic(activity);
	}
}
