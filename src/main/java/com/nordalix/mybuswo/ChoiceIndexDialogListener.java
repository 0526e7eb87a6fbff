/*
 * Stores the chosen row index of the refresh-interval dialog without applying it.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class ChoiceIndexDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ChoiceIndexDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// IntervalChoiceDialogListener later turns this index into a timeout; nothing is saved
		// here.
		SettingActivity.refreshIntervalIndex = which;
	}
}
