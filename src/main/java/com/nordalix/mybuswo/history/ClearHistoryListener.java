/*
 * Dialog button handler that writes an empty history list for the activity's current historyType,
 * then finishes that activity.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;

final class ClearHistoryListener implements DialogInterface.OnClickListener {
	final HistorySelectorActivity activity;

	ClearHistoryListener(HistorySelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// historyType indexes HistoryStore's table arrays, so it must be one of the type codes 0
		// to 7.
		HistoryStore.clearHistory(activity, activity.historyType);
		activity.finish();
	}
}
