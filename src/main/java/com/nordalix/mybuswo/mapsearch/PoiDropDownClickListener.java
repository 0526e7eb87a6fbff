/*
 * On each click, reloads the search history and then shows the search field's drop-down.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class PoiDropDownClickListener implements View.OnClickListener {
	final PoiSearchActivity activity;

	PoiDropDownClickListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadSearchHistory();
		activity.searchInput.showDropDown();
	}

}
