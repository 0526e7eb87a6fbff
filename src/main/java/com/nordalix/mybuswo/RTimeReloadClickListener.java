/*
 * Dialog button handler that exits the real-time page, passing the flag fixed at construction to
 * exitPage instead of a constant.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class RTimeReloadClickListener implements DialogInterface.OnClickListener {
	final RTimeActivity activity;
	private final boolean flag;

	RTimeReloadClickListener(RTimeActivity rtimeactivity, boolean flag) {
	    activity = rtimeactivity;
	    this.flag = flag;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	    activity.exitPage(this.flag);
	}
}
