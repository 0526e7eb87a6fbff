/*
 * OK button of the weekday dialog: it turns the checked rows into a day list and refreshes the
 * appointment's weekday text.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;

final class DayConfirmListener implements DialogInterface.OnClickListener {
	final AppointmentDetailActivity activity;

	DayConfirmListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Checks are read from the dialog's list view, because DayChoiceListener stores nothing.
		SparseBooleanArray checked = activity.dayListView.getCheckedItemPositions();
		for (int i = 0; i < activity.weekdayNames.length; i++) {
			if (checked.get(i))
				activity.selectedDays += (activity.selectedDays.equals("") ? "" : ",") + activity.weekdayNames[i];
		}
		activity.setWeekdays(activity.selectedDays);
		activity.weekdayText.setText(AppointmentManageActivity.describeWeekdays(activity.appointment));
	}
}
