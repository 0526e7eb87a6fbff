/*
 * Dialog button handler that retries the real-time query through the static
 * RTimeActivity.retryQuery, passing its stored activity.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * 提示框重试DialogInterface.OnClickListener
 */
final class RTimeRetryDialogListener implements DialogInterface.OnClickListener {
	final RTimeActivity activity;

	RTimeRetryDialogListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	    RTimeActivity.retryQuery(activity);
	}
}
