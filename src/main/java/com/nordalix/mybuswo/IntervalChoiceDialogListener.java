/*
 * Applies the refresh interval picked in the dialog as the request timeout, saves settings and
 * rebuilds the settings list.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

final class IntervalChoiceDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	IntervalChoiceDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The which argument is ignored; the index comes from the value ChoiceIndexDialogListener
	 * stored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 to 3 maps to 5000, 10000, 15000 and 30000 ms; index 2, for example, gives 15000.
		// Any other index keeps the old timeout, yet settings are still saved and the list
		// rebuilt.
		if (SettingActivity.refreshIntervalIndex == 0) {
			AppConfig.requestTimeout = 5000;
		} else if (SettingActivity.refreshIntervalIndex == 1) {
			AppConfig.requestTimeout = 10000;
		} else if (SettingActivity.refreshIntervalIndex == 2) {
			AppConfig.requestTimeout = 15000;
		} else if (SettingActivity.refreshIntervalIndex == 3) {
			AppConfig.requestTimeout = 30000;
		}
		ApplicationSetup.saveSettings(activity);
		// Rebuilding the list makes the new interval show on screen.
		activity.buildSettingItems();
	}
}
