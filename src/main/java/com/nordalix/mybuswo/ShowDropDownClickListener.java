/*
 * Button handler that opens the station field's suggestion drop-down.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class ShowDropDownClickListener implements View.OnClickListener {
	final StationParamActivity activity;

	ShowDropDownClickListener(StationParamActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.stationInput.showDropDown();
	}
}
