/*
 * Handles the map screen's back button. It saves the map state first, then closes the screen, or,
 * in point-selection mode, returns an empty result or leaves that mode and recenters on the user.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final MapSearchActivity mapActivity;

	private BackClickListener(MapSearchActivity activity)
	{
		mapActivity = activity;
	}

	BackClickListener(MapSearchActivity activity, byte unused)
	{
		this(activity);
	}

	@Override
	public final void onClick(View arg0) {

		mapActivity.saveMapState();

		if (MapSearchActivity.selectPointMode != 0) {
						
			if (mapActivity.selectStationMode)
			{
				Intent intent = new Intent();
				// Result code 0 is Activity.RESULT_CANCELED, so the caller gets a cancelled result
				// with an empty intent.
				mapActivity.setResult(0, intent);
				mapActivity.finish();
			}
			else
			{
				// Clearing the shared static mode means the next back press takes the plain finish
				// branch.
				MapSearchActivity.selectPointMode = 0;
				mapActivity.locateMe();
				mapActivity.onResume();
			}

		} else {
			mapActivity.finish();
		}

	}
}
