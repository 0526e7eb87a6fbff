/*
 * Click handler that opens the day picker through AppointmentDetailActivity.showDayPicker when its
 * view is tapped.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RouteRecord implements View.OnClickListener {
	final AppointmentDetailActivity activity;

	RouteRecord(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDayPicker();
	}
}
