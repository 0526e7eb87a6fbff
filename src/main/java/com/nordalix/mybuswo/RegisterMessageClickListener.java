/*
 * Dialog button handler with an empty onClick; it keeps a RegisterActivity reference but performs
 * no action when pressed.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class RegisterMessageClickListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterMessageClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
