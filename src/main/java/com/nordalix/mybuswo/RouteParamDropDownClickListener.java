/*
 * A click on whatever view this is set on opens routeNumberInput's suggestion list, as touching
 * the field does.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class RouteParamDropDownClickListener implements View.OnClickListener {
	final RouteParamActivity activity;

	RouteParamDropDownClickListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * The clicked view is ignored; only the activity's field is used.
	 */
	public void onClick(View view) {
		activity.routeNumberInput.showDropDown();
	}
}
