/*
 * Cancel button handler that finishes AppointmentTimeActivity without a result, so the edited
 * times are dropped.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class TimeCancelListener implements View.OnClickListener {
	final AppointmentTimeActivity activity;

	TimeCancelListener(AppointmentTimeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
