/*
 * Starts voice input on the search screen when its view is clicked.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.View;

final class PoiSearchButtonListener implements View.OnClickListener {
	final PoiSearchActivity activity;

	PoiSearchButtonListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startVoiceInput();
	}
}
