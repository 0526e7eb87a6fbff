/*
 * Starts a line search for the long-pressed station. It builds a BusLineQuery with only the
 * station name and an empty direction, then opens RouteResultActivity with a title built from the
 * name.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 长点击站点查询经过此站点的线路
 */
final class StationsResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
	StationsResultItemLongClickListener(StationsResultActivity a) {
		this.activity = a;
	}
	/**
	 * Opens RouteResultActivity for lines passing the pressed station; returning true consumes the
	 * long press.
	 */
	public final boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		// Any exception, such as a missing "StationName" value or a failed cast, is caught. The
		// press is still consumed, but nothing opens.
		try {
			String stationName = ((HashMap<String, Object>) activity.stationList
					.get(arg2)).get("StationName").toString();
			com.nordalix.mybuswo.defines.BusLineQuery query = new com.nordalix.mybuswo.defines.BusLineQuery();
			query.setStationName(stationName);
			query.setDirection("");
			Intent intent = new Intent();
			intent.putExtra("BusLineQueryParam", query.toBytes());
			intent.putExtra("title", "经过" + stationName + "的线路");
			intent.setClass(activity, RouteResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Unlike the item click, this does not finish the station list, so it stays underneath
			// the new screen.
			activity.startActivity(intent);
		} catch (Exception e) {
		}
		return true;
	}
	final StationsResultActivity activity;
}
