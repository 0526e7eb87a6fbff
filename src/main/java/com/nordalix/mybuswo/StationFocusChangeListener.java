/*
 * Focus handler for the station screen that does nothing on focus changes.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class StationFocusChangeListener implements View.OnFocusChangeListener {
	final StationParamActivity activity;

	StationFocusChangeListener(StationParamActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
	}
}
