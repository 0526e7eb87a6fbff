/*
 * Spinner listener that turns the selected station into a one-based order string, stores it as
 * stationSequence and refreshes the bus list.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class LockBusNumberSpinnerListener implements
	AdapterView.OnItemSelectedListener {

	final LockBusNumberActivity activity;

	LockBusNumberSpinnerListener(LockBusNumberActivity outer) {
		this.activity = outer;
	}

	public final void onItemSelected(AdapterView adapter, View view, int index,
			long id) {
		Spinner spinner = (Spinner) adapter;
		// The selected item id is passed through a string; with an adapter whose ids equal
		// positions, choosing the third entry gives id 2 and stationSequence "3".
		int position = Integer.parseInt(new StringBuilder(String.valueOf(spinner
				.getSelectedItemId())).toString());
		this.activity.stationSequence = new StringBuilder(String
				.valueOf(position + 1)).toString();
		this.activity.refreshBusList();
	}

	public final void onNothingSelected(AdapterView view) {
	}
}
