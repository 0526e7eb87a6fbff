/*
 * Dialog button handler for the station screen that does nothing beyond the dialog's own handling.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class NoOpStationDialogListener implements DialogInterface.OnClickListener {
	final StationParamActivity activity;

	NoOpStationDialogListener(StationParamActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
