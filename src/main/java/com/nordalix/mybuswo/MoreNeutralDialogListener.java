/*
 * Supplies a click handler with an empty body, so the button it is attached to runs no code from
 * this class.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

// Dialog onClick listener: neutral action.
final class MoreNeutralDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreNeutralDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
