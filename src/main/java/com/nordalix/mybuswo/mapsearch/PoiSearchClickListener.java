/*
 * Starts a place search on click, through the same entry point as the keyboard search action.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class PoiSearchClickListener implements View.OnClickListener {
	final PoiSearchActivity activity;
	
	PoiSearchClickListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PoiSearchActivity.startSearch(activity);
	}
}
