/*
 * Starts SettingActivity with an explicit intent built from MoreActivity each time the bound view
 * is clicked.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class MoreSettingClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreSettingClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
}
