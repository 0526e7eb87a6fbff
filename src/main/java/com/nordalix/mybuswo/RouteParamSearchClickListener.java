/*
 * Search button handler that calls searchLine on its RouteParamActivity.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RouteParamSearchClickListener implements View.OnClickListener {
	final RouteParamActivity activity;

	private RouteParamSearchClickListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	RouteParamSearchClickListener(RouteParamActivity activity, byte b) {
		this(activity);
	}

	public void onClick(View view) {
		activity.searchLine();
	}
}
