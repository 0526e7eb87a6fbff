/*
 * Opens the start field's suggestion drop-down on every click, even when the field already has
 * focus.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class BusSearchStartClickListener implements View.OnClickListener {
	final BusSearchActivity activity;
	
	BusSearchStartClickListener(BusSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startText.showDropDown();
	}
}
