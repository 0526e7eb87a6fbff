package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class DayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final AppointmentDetailActivity activity;

	DayChoiceListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	/** The dialog's list keeps the checks; DayConfirmListener reads them. */
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
	}
}
