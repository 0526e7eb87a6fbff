/*
 * Search button of RTMapActivity; the package constructor ignores its byte and calls the private
 * one.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybuswo.mapsearch.PoiSearchActivity;

/**
 * Opens the place search, whose result the map shows from SearchState.
 */
final class RTMapSearchClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapSearchClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapSearchClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		// The search is started with startActivity, not for a result, so no result code comes back
		// to the map.
		activity.startActivity(new Intent(activity, PoiSearchActivity.class));
	}
}
