/*
 * Opens AppointmentTimeActivity with the current appointment serialised as the AppointmentItem
 * extra. Request code 1 lets the caller tell this result apart in onActivityResult.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class TimeClickListener implements View.OnClickListener {
	final AppointmentDetailActivity activity;

	TimeClickListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("AppointmentItem", activity.appointment.toBytes());
		intent.setClass(activity, AppointmentTimeActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
