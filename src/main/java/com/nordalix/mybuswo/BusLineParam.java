/*
 * Spinner listener that stores the chosen alert distance on AppointmentDetailActivity's
 * appointment.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class BusLineParam implements AdapterView.OnItemSelectedListener {
	final AppointmentDetailActivity activity;

	BusLineParam(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	/** The alert distance: position 0 is one stop ahead. */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The 0-based position is shifted by one, so the third entry (position 2) stores 3 through
		// setVersion.
		activity.appointment.setVersion(position + 1);
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
