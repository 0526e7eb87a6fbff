package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.LocationList;

/**
 * Applies a taxi answer (command 100) on the UI thread: the taxis replace taxiList, the markers
 * are redrawn and the taxi list screen is told through AppConfig.taxiSearchedAction.
 */
final class RefreshTask implements Runnable {
	final RTaxiMapActivity activity;

	RefreshTask(RTaxiMapActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.findViewById(R.id.map_progress_bar1).setVisibility(View.GONE);
		if (activity.state == 100 && activity.data != null) {
			activity.taxiList = LocationList.fromBytes(activity.data);
			activity.refreshMarkers();
			Intent intent = new Intent(AppConfig.taxiSearchedAction);
			intent.putExtra("TaxisInMap", activity.taxiList.toBytes());
			activity.sendBroadcast(intent);
		}
	}
}
