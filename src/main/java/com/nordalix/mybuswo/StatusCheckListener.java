/*
 * Checkbox handler that stores the check state in the appointment's direction field: checked gives
 * 0 and unchecked gives 1.
 */
package com.nordalix.mybuswo;

import android.widget.CompoundButton;

final class StatusCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AppointmentDetailActivity activity;

	StatusCheckListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	/** Direction 0 means the reminder is on. */
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.appointment.setDirection(checked ? 0 : 1);
	}
}
