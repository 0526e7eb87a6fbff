/*
 * Clicking this dialog button calls AppConfig.openRegister with MoreActivity as the context,
 * sending the user to registration.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

import com.nordalix.mybuswo.defines.AppConfig;

// Dialog onClick listener: open registration.
final class MoreLoginDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreLoginDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppConfig.openRegister(activity);
	}
}
