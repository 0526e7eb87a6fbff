package com.nordalix.mybuswo;

import android.view.View;

/**
 * The debug-only line information button; it has no action.
 */
final class RTMapLineInfoClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapLineInfoClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapLineInfoClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {

	}
}
