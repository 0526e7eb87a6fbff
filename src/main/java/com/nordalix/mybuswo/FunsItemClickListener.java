package com.nordalix.mybuswo;

import android.view.View;
import android.widget.AdapterView;

final class FunsItemClickListener implements AdapterView.OnItemClickListener {
	final NewFunsDemoActivity activity;

	FunsItemClickListener(NewFunsDemoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Moves activity.gallery to the tapped position, so both views must list items in the same
	 * order.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.gallery.setSelection(position);
	}
}
