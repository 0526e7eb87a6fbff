/*
 * Search button handler that runs the same static AppointmentDetailActivity.searchRoute that
 * RouteEditorListener uses.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class SearchRouteClickListener implements View.OnClickListener {
	final AppointmentDetailActivity activity;

	SearchRouteClickListener(AppointmentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AppointmentDetailActivity.searchRoute(activity);
	}
}
