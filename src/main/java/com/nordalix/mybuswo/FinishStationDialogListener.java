/*
 * Dialog button handler that closes the station input screen.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class FinishStationDialogListener implements DialogInterface.OnClickListener {
	final StationParamActivity activity;

	FinishStationDialogListener(StationParamActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
