/*
 * Spinner selection handler that copies the chosen station name into the appointment's start stop.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class StationSelectListener implements AdapterView.OnItemSelectedListener {
	final AppointmentDetailActivity activity;

	StationSelectListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	/** Rows read "3：name"; the stop kept is the name. */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String row = parent.getItemAtPosition(position).toString();
		// Takes the text after the full-width colon, so "3：Central" gives "Central"; without a
		// colon, indexOf is -1 and the whole row is kept.
		activity.appointment.setStartStop(row.substring(row.indexOf("：") + 1));
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
