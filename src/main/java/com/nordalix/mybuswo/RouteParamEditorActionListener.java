/*
 * Lets the route field's keyboard start a search through RouteParamActivity.searchLine. Returning
 * false for every other action leaves it to the text view's default handling.
 */
package com.nordalix.mybuswo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RouteParamEditorActionListener implements TextView.OnEditorActionListener {
	final RouteParamActivity activity;

	RouteParamEditorActionListener(RouteParamActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action starts a search and is consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchLine();
			return true;
		}
		return false;
	}
}
