/*
 * Records the visible tab in RTimeActivity.alertType, which RTimeLoadTask checks before counting
 * failed reads. Switching to map also rebroadcasts route info; other tab ids change nothing.
 */
package com.nordalix.mybuswo;

import android.widget.TabHost;

/**
 * 公共交通线路图 Tab切换的监统类 实时公交
 */
final class RTimeTabChangeListener implements TabHost.OnTabChangeListener {
	final RTimeActivity activity;

	RTimeTabChangeListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	public final void onTabChanged(String s) {
	    if (s.equals("zhanpai")) {
	        RTimeActivity.alertType = "zhanpai";
	    } else if (s.equals("map")) {
	        RTimeActivity.alertType = "map";
	        activity.sendRouteInfoBroadcast();
	    }
	}
}
