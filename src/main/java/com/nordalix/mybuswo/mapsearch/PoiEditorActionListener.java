/*
 * Starts a place search when the keyboard's search action fires. Returning true consumes that
 * action, while any other action returns false and keeps its default handling.
 */
package com.nordalix.mybuswo.mapsearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PoiEditorActionListener implements TextView.OnEditorActionListener {
	final PoiSearchActivity activity;

	PoiEditorActionListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			PoiSearchActivity.startSearch(activity);
			return true;
		}
		return false;
	}
}
