/*
 * Location button of RTMapActivity; the package constructor ignores its byte and calls the private
 * one.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * Centres the map on the user's position.
 */
final class RTMapLocationClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapLocationClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapLocationClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		// The activity is passed to its own trackMyLocation as the argument.
		activity.trackMyLocation(activity);
	}
}
