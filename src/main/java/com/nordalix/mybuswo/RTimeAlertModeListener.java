package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

/**
 * 提醒方式: stores the chosen entry of R.array.alertmode as the board's alert mode; entry 3 (off)
 * also stops a running alert.
 */
final class RTimeAlertModeListener implements AdapterView.OnItemSelectedListener {
	final RTimeActivity activity;

	RTimeAlertModeListener(RTimeActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		int j = (int) ((Spinner) adapterview).getSelectedItemId();
		if (j != AppConfig.pageState) {
			RTimeActivity.lastNotifiedKey = "-1";
			AppConfig.pageState = j;
			if (j == 3) {
				RTimeActivity.stopAlert();
			}
			ApplicationSetup.saveSettings(activity);
		}
	}

	public void onNothingSelected(AdapterView adapterview) {
	}
}
