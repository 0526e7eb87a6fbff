/*
 * Dialog click listener that sets downloadManager.confirmed, sets the shared VersionInfo.status to
 * -1 and posts loginRunnable to the UI handler so the new status gets acted on.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

import com.nordalix.mybuswo.data.VersionInfo;

final class LoginUpdateConfirmListener implements
	DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginUpdateConfirmListener(LoginActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.downloadManager.confirmed = true;
		VersionInfo.status = -1;
		this.activity.uiHandler.post(this.activity.loginRunnable);
	}
}
