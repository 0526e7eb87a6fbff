package com.nordalix.mybuswo;

import android.view.View;

final class RouteParamFocusChangeListener implements View.OnFocusChangeListener {
	final RouteParamActivity activity;

	RouteParamFocusChangeListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * Focus changes are ignored, as on the station screen.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
