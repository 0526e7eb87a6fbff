/*
 * Keeps AdviceActivity.contactInfo in step with the advice-type spinner.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

/**
 * The chosen advice type is sent as the advice's contact field.
 */
final class AdviceSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final AdviceActivity activity;

	AdviceSpinnerSelectionListener(AdviceActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The item's toString is stored, so the text comes from whatever object the adapter holds;
		// this runs on each new selection.
		activity.contactInfo = parent.getItemAtPosition(position).toString();
	}

	/**
	 * A cleared selection leaves contactInfo at its last value.
	 */
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
