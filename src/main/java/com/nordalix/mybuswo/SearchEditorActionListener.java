/*
 * Runs the station search when the keyboard's search action is pressed in the station field.
 */
package com.nordalix.mybuswo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final StationParamActivity activity;

	SearchEditorActionListener(StationParamActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is handled and consumed; other actions return false and keep
		// their default behavior.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchStation();
			return true;
		}
		return false;
	}
}
