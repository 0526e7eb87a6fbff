/*
 * Starts AdviceActivity with an explicit intent built from MoreActivity whenever the bound view is
 * clicked.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class MoreAdviceClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreAdviceClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, AdviceActivity.class);
		activity.startActivity(intent);
	}
}
