/*
 * Opens NewFunsDemoActivity with an explicit intent built from MoreActivity on each click of the
 * bound view.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

final class MoreFunsClickListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreFunsClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, NewFunsDemoActivity.class));
	}
}
