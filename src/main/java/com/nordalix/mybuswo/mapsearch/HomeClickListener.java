/*
 * Handles the map screen's home button. It saves map state, then brings the main tab host forward;
 * the reorder-to-front flag reuses an existing instance instead of stacking a new one.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybuswo.MainTabHostActivity;

final class HomeClickListener implements View.OnClickListener {

	final MapSearchActivity mapActivity;

	private HomeClickListener(MapSearchActivity activity)
	{
		mapActivity = activity;
	}

	HomeClickListener(MapSearchActivity activity, byte unused)
	{
		this(activity);
	}

	@Override
	public final void onClick(View arg0) {

		mapActivity.mapView.a(false);
		mapActivity.saveMapState();
		Intent intent = new Intent(mapActivity,
				MainTabHostActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mapActivity.startActivity(intent);

	}
}
