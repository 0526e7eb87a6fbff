/*
 * Click handler that calls performLogin on the RegisterActivity it holds; it reads no input
 * itself.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterSubmitClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.performLogin();
	}
}
