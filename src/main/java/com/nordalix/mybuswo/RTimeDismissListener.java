/*
 * Dialog button handler whose onClick does nothing. It keeps an activity reference that is never
 * read.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * 无操作DialogInterface.OnClickListener 无操作
 */

final class RTimeDismissListener implements DialogInterface.OnClickListener {
	final RTimeActivity activity;

	RTimeDismissListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	    return;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
