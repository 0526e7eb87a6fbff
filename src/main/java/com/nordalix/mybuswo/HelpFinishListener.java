/*
 * Dialog click listener that finishes the help activity, whichever button it is attached to.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class HelpFinishListener implements DialogInterface.OnClickListener {
	final HelpActivity activity;

	HelpFinishListener(HelpActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int button) {
		this.activity.finish();
	}
}
