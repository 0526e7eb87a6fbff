/*
 * Dialog click listener whose onClick takes no action.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class LoginNoopClickListener implements
	DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginNoopClickListener(LoginActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
