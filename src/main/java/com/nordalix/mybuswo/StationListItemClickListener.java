/*
 * Item handler that runs the station search for any tapped row.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class StationListItemClickListener implements AdapterView.OnItemClickListener {
	final StationParamActivity activity;

	StationListItemClickListener(StationParamActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position and row are not read; the search uses what the activity already
		// holds.
		activity.searchStation();
	}
}
