package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * "否" of the taxi call dialog: the button closes the dialog and nothing is called.
 */
final class CallCancelListener implements DialogInterface.OnClickListener {
	final RTaxiMapActivity activity;

	CallCancelListener(RTaxiMapActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
