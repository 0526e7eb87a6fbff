/*
 * Dialog button listener with an empty body, so pressing the button triggers only the dialog's own
 * default handling.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final ZhanZhanParamActivity activity;
	
	NoOpDialogClickListener(ZhanZhanParamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
