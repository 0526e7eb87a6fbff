package com.nordalix.mybuswo;

import android.view.MotionEvent;
import android.view.View;

final class RouteParamTouchListener implements View.OnTouchListener {
	final RouteParamActivity activity;

	RouteParamTouchListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * Touching the field opens the suggestion list; the touch itself is left to the field.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.routeNumberInput.showDropDown();
		}
		return false;
	}
}
