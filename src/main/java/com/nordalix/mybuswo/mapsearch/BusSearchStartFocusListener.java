/*
 * Opens the start field's suggestion drop-down as soon as the field gains focus; losing focus is
 * ignored.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class BusSearchStartFocusListener implements View.OnFocusChangeListener {
	final BusSearchActivity activity;
	
	BusSearchStartFocusListener(BusSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.startText.showDropDown();
		}
	}
}
