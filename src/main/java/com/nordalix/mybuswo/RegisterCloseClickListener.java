/*
 * Click handler that closes the RegisterActivity it was built with by calling finish on it.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RegisterCloseClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterCloseClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
