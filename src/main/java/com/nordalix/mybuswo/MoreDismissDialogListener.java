/*
 * Nothing runs on click; any closing of the dialog is left to the dialog itself, not to this
 * class.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

// Dialog onClick listener: dismiss only.
final class MoreDismissDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreDismissDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
