/*
 * Dialog click listener on the result screen that opens RegisterActivity with an explicit intent;
 * the result screen is not finished, so it stays on the back stack.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterNavigationListener implements
	DialogInterface.OnClickListener {
	final HcResultActivity activity;

	RegisterNavigationListener(HcResultActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(this.activity, RegisterActivity.class);
		this.activity.startActivity(intent);
	}
}
