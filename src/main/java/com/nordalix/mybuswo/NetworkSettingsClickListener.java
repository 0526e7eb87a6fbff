/*
 * One click handler serves the four set buttons of AppointmentTimeActivity.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.EditText;

final class NetworkSettingsClickListener implements View.OnClickListener {
	final AppointmentTimeActivity activity;

	NetworkSettingsClickListener(AppointmentTimeActivity activity) {
		this.activity = activity;
	}

	/** A set button opens the time picker for its slot, starting at the slot's time. */
	public final void onClick(View v) {
		EditText[] slots = { activity.time1Edit, activity.time2Edit, activity.time3Edit, activity.time4Edit };
		View[] buttons = { activity.ok1Button, activity.ok2Button, activity.ok3Button, activity.ok4Button };
		// The pressed button is found by identity; the third button sets selectedSlot to 3 and
		// parses the third field's text.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == v) {
				activity.selectedSlot = i + 1;
				AppointmentTimeActivity.parseTime(activity, slots[i].getText().toString());
			}
		}
		// Dialog 0 opens after the loop whatever view was clicked, even when no button matched.
		activity.showDialog(0);
	}
}
