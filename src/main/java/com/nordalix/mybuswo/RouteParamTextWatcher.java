/*
 * Keeps the route field of RouteParamActivity free of trailing spaces; only afterTextChanged acts.
 */
package com.nordalix.mybuswo;

import android.text.Editable;
import android.text.TextWatcher;

final class RouteParamTextWatcher implements TextWatcher {
	final RouteParamActivity activity;

	RouteParamTextWatcher(RouteParamActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// A trailing space is trimmed away and the cursor put back at the end.
		if (activity.routeNumberInput.getText().toString().endsWith(" ")) {
			String text = activity.routeNumberInput.getText().toString().trim();
			// This setText re-enters afterTextChanged, which stops there because trimmed text
			// cannot end in a space; "12 " becomes "12" with the cursor at 2.
			activity.routeNumberInput.setText(text);
			activity.routeNumberInput.setSelection(text.length());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
