/*
 * Clear-button handler shared by the four time slots of AppointmentTimeActivity.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.EditText;

final class ShareItemClickListener implements View.OnClickListener {
	final AppointmentTimeActivity activity;

	ShareItemClickListener(AppointmentTimeActivity activity) {
		this.activity = activity;
	}

	/** A clear button empties its slot. */
	public final void onClick(View v) {
		EditText[] slots = { activity.time1Edit, activity.time2Edit, activity.time3Edit, activity.time4Edit };
		View[] buttons = { activity.clear1Button, activity.clear2Button, activity.clear3Button, activity.clear4Button };
		// Buttons and slots pair up by index, so clear2Button empties time2Edit; a view matching
		// none of the four changes nothing.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == v)
				slots[i].setText("");
		}
	}
}
