/*
 * Click handler that passes its RegisterActivity to that activity's openRegister each time the
 * view is tapped.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RegisterActionClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterActionClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.openRegister(activity);
	}
}
