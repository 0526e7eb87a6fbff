/*
 * Dialog button handler that does nothing, so the dialog's own handling is the only effect of the
 * click.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final SelectCityActivity activity;

	CancelDialogListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
