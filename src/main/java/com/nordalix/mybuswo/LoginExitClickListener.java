/*
 * Dialog click listener that ends the whole process with System.exit(0), not just the login
 * activity.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class LoginExitClickListener implements
	DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginExitClickListener(LoginActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
