/*
 * Opens RouteResultActivity for the lines through the tapped station. It builds a BusLineQuery
 * with the overlay title as the station name and an empty line name, and passes the query's
 * parameter form and a display title.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybuswo.RouteResultActivity;
import com.nordalix.mybuswo.defines.AppState;
import com.nordalix.mybuswo.defines.BusLineQuery;

final class RouteResultClickListener implements View.OnClickListener {
	final PoiOverlay overlay;
	
	RouteResultClickListener(PoiOverlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * The overlay's activity must implement AppState. Otherwise the cast throws ClassCastException
	 * before onLeave runs or any intent is built.
	 */
	@Override
	public void onClick(View v) {
		((AppState) overlay.activity).onLeave();

		BusLineQuery busLineQuery = new BusLineQuery();
		busLineQuery.setStationName(overlay.title);
		busLineQuery.setLineName("");

		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", busLineQuery.toParam());
		intent.putExtra("title", "经过" + overlay.title + "的线路");
		intent.setClass(overlay.activity, RouteResultActivity.class);
		overlay.activity.startActivity(intent);
	}
}
