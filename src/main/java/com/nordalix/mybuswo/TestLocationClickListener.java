/*
 * Each tap starts a new CellTowerLookupThread with the activity's current locationInfo, so
 * repeated taps can run lookups that overlap.
 */
package com.nordalix.mybuswo;

import android.view.View;

final class TestLocationClickListener implements View.OnClickListener {
	TestLocationClickListener(TestLocationActivity a) {
		this.activity = a;
	}
	public final void onClick(View v) {
		CellTowerLookupThread thread = new CellTowerLookupThread(activity, activity.locationInfo);
		thread.start();
	}
	final TestLocationActivity activity;
}
