/*
 * Dialog button handler that closes the real-time page through exitPage(true), the same exit the
 * back button uses, whichever button was pressed.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * 返回前页DialogInterface.OnClickListener 返回前页
 */
final class RTimeCancelClickListener implements DialogInterface.OnClickListener {
	final RTimeActivity activity;

	RTimeCancelClickListener(RTimeActivity rtimeactivity) {
		super();
	    activity = rtimeactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	    activity.exitPage(true);
	}
}
