/*
 * Shows the search field's suggestion drop-down whenever the field gains focus; losing focus is
 * ignored.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class PoiFocusChangeListener implements View.OnFocusChangeListener {
	final PoiSearchActivity activity;

	PoiFocusChangeListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.searchInput.showDropDown();
		}
	}
}
