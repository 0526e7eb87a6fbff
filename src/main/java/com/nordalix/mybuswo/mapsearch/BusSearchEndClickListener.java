/*
 * Opens the destination field's suggestion drop-down on every click, even when the field already
 * has focus.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class BusSearchEndClickListener implements View.OnClickListener {
	final BusSearchActivity activity;
	
	BusSearchEndClickListener(BusSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goalsText.showDropDown();
	}
}
