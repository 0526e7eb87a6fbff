/*
 * Strips trailing spaces from the station input field as the user types.
 */
package com.nordalix.mybuswo;

import android.text.Editable;
import android.text.TextWatcher;

final class TrimSpaceTextWatcher implements TextWatcher {
	final StationParamActivity activity;

	TrimSpaceTextWatcher(StationParamActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// The field is read directly, so this watcher must be attached to stationInput.
		if (activity.stationInput.getText().toString().endsWith(" ")) {
			// trim also drops leading spaces, but only once the text ends with a space; "Main St "
			// becomes "Main St".
			String text = activity.stationInput.getText().toString()
					.trim();
			// setText calls this watcher again, but the trimmed text no longer ends with a space,
			// so the second call stops at the check.
			activity.stationInput.setText(text);
			// Without this the cursor would not sit at the end of the replaced text.
			activity.stationInput.setSelection(text.length());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
