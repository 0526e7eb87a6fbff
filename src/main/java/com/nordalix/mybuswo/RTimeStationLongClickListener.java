/*
 * Long-press handler for station icons that opens RouteResultActivity for the pressed station,
 * titled 经过<station>的线路.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nordalix.mybuswo.defines.BusLineQuery;
import com.nordalix.mybuswo.defines.StationInfo;

/**
 * 公共交通线路图 Icon长按事件 View.OnLongClickListener 实时公交监听Icon的长按事件
 */
final class RTimeStationLongClickListener implements View.OnLongClickListener {
	final RTimeActivity activity;

	private RTimeStationLongClickListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	RTimeStationLongClickListener(RTimeActivity rtimeactivity, byte byte0) {
	    this(rtimeactivity);
	}

	public final boolean onLongClick(View view) {
	    for (int i = 0; i < activity.stationViews.size(); i++) {
	        // The matched row index is also used as an index into activity.stations, so both
	        // vectors must keep the same order and at least the same length.
	        if ((ImageView) ((View) activity.stationViews.elementAt(i)).findViewById(R.id.icon_bus_station) == view) {
	            StationInfo stationinfo = (StationInfo) activity.stations.elementAt(i);
	            BusLineQuery buslinequery = new BusLineQuery();
	            buslinequery.setStationName(stationinfo.getName());
	            // Only the station name is filled in; the line name is set empty before the query
	            // is packed into the BusLineQueryParam extra.
	            buslinequery.setLineName("");
	            Intent intent = new Intent();
	            intent.putExtra("BusLineQueryParam", buslinequery.toExtra());
	            intent.putExtra("title", (new StringBuilder("经过")).append(stationinfo.getName()).append("的线路").toString());
	            intent.setClass(activity, RouteResultActivity.class);
	            // CLEAR_TOP removes the activities above an existing RouteResultActivity instead
	            // of stacking another one on top.
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            activity.startActivity(intent);
	        }
	    }
	    // Returning true consumes the long press, so no ordinary click follows it, even when no
	    // row matched.
	    return true;
	}
}
