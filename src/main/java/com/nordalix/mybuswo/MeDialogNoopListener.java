/*
 * The onClick body is empty, so choosing the button runs no code of its own; the class only holds
 * the MeActivity passed in.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

// Dialog onClick listener: dismiss only, no action.
final class MeDialogNoopListener implements DialogInterface.OnClickListener {
	final MeActivity activity;

	MeDialogNoopListener(MeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
