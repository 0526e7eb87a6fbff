/*
 * Click handler that hands its RegisterActivity to the static
 * RegisterActivity.openRetrievePassword each time the view is clicked.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RegisterSecondaryClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterSecondaryClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		RegisterActivity.openRetrievePassword(activity);
	}
}
