/*
 * Dialog click listener that hands every click to the login activity's exitApp method.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class LoginRetryClickListener implements
	DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginRetryClickListener(LoginActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exitApp();
	}
}
