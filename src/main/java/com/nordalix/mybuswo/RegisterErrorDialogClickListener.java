/*
 * Dialog button handler for RegisterActivity that first calls the static markLoginCancelled, then
 * dismissProgress on the held activity.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class RegisterErrorDialogClickListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterErrorDialogClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		RegisterActivity.markLoginCancelled();
		activity.dismissProgress();
	}
}
