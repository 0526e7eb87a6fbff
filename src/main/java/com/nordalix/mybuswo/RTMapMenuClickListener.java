/*
 * Menu button of RTMapActivity; the package constructor ignores its byte and calls the private
 * one.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * Opens the options menu of the map.
 */
final class RTMapMenuClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapMenuClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapMenuClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		// Opens the standard options menu, the same one the menu key shows.
		activity.openOptionsMenu();
	}
}
