/*
 * Dialog button listener whose click does nothing; the activity passed in is stored but not used
 * by onClick.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final HistorySelectorActivity activity;

	IgnoreClickListener(HistorySelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Ignore.
	}
}
