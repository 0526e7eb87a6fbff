/*
 * Cancel button handler that finishes RegisterUserActivity without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RegisterUserCancelListener implements View.OnClickListener {
	final RegisterUserActivity activity;

	RegisterUserCancelListener(RegisterUserActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
