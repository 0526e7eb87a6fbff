package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * "是" of the taxi call dialog: calls the selected taxi.
 */
final class CallConfirmListener implements DialogInterface.OnClickListener {
	final RTaxiMapActivity activity;

	CallConfirmListener(RTaxiMapActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.callTaxi();
	}
}
