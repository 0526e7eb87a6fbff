/*
 * Dialog button handler that closes the city selection screen.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class FinishActivityDialogListener implements DialogInterface.OnClickListener {
	final SelectCityActivity activity;

	FinishActivityDialogListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
