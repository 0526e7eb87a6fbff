/*
 * Cancel button of the appointment detail: with unsaved changes it asks through showDiscardDialog,
 * otherwise the screen closes at once.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final AppointmentDetailActivity activity;

	CancelClickListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.hasChanges())
			activity.showDiscardDialog();
		else
			activity.finish();
	}
}
