/*
 * Click handler shared by the station icons. It finds, by identity, which row in stationViews
 * holds the clicked icon and selects that index with false as selectStation's second argument. A
 * view that is in no row selects nothing.
 */
package com.nordalix.mybuswo;

import android.view.View;
import android.widget.ImageView;

/**
 * 公共交通线路图 Icon点击事件 View.OnClickListener 实时公交监听Icon的点击事件
 */
final class RTimeStationIconClickListener implements View.OnClickListener {
	final RTimeActivity activity;

	private RTimeStationIconClickListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	RTimeStationIconClickListener(RTimeActivity rtimeactivity, byte byte0) {
	    this(rtimeactivity);
	}

	public final void onClick(View view) {
	    for (int i = 0; i < activity.stationViews.size(); i++) {
	        if ((ImageView) ((View) activity.stationViews.elementAt(i)).findViewById(R.id.icon_bus_station) == view) {
	            activity.selectStation(i, false);
	        }
	    }
	}
}
