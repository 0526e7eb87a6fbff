/*
 * Delete button of the appointment detail; it only opens the confirmation through the static
 * confirmDelete, so nothing is removed on the first press.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final AppointmentDetailActivity activity;

	DeleteClickListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AppointmentDetailActivity.confirmDelete(activity);
	}
}
