/*
 * The click body is empty, so pressing this button runs no code of its own; only the activity is
 * held.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

// Dialog onClick listener: cancel.
final class MoreCancelDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreCancelDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
