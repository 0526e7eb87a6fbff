/*
 * Starts AboutActivity with an explicit intent built from MoreActivity each time the bound view is
 * clicked.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class MoreAboutClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreAboutClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
}
