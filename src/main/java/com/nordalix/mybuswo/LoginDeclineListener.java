/*
 * Dialog click listener that sets the login activity's downloadManager.allowUpdate to false.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class LoginDeclineListener implements
	DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDeclineListener(LoginActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.downloadManager.allowUpdate = false;
	}
}
