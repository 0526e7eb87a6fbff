/*
 * Editor action handler for AppointmentDetailActivity. Any editor action, whatever its actionId,
 * runs the static searchRoute and is consumed by returning true.
 */
package com.nordalix.mybuswo;

import android.view.KeyEvent;
import android.widget.TextView;

final class RouteEditorListener implements TextView.OnEditorActionListener {
	final AppointmentDetailActivity activity;

	RouteEditorListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		AppointmentDetailActivity.searchRoute(activity);
		return true;
	}
}
