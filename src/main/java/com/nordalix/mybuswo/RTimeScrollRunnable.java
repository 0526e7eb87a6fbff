/*
 * Scrolls the horizontal station strip so that pendingStationIndex stays in view.
 */
package com.nordalix.mybuswo;

import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

/**
 * 公共交通线路图 执行滚动条 Runnable 实时公交
 */

final class RTimeScrollRunnable implements Runnable {
	final RTimeActivity activity;

	RTimeScrollRunnable(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	public void run() {
	    DisplayMetrics displaymetrics;
	    int visibleStations = 0;
	    int m = 0;
	    HorizontalScrollView horizontalscrollview = (HorizontalScrollView) activity.findViewById(R.id.rtime_horizontalScrollView);
	    int i = activity.stationIconWidth;
	    // An unset width of 0 falls back to 74 pixels and is stored back, which also keeps the
	    // division below from dividing by zero.
	    activity.stationIconWidth = i == 0 ? 74 : i;
	    displaymetrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    // This is the number of icons that fit after a 20-pixel margin: for example, 720 px with
	    // 74 px icons gives 700/74 = 9.
	    visibleStations = (displaymetrics.widthPixels - 20) / activity.stationIconWidth;
	    if (displaymetrics.widthPixels > 700) {
	        m = 15;
	    } else {
	        m = 0;
	    }
	    // From index visibleStations-1 onward, the strip scrolls so the station sits near the
	    // right edge. With 9 visible, index 10 scrolls to (10-9+2)*74+15 = 237 on screens wider
	    // than 700 px. Earlier indexes scroll back to the start.
	    if (activity.pendingStationIndex >= visibleStations - 1) {
	        horizontalscrollview.smoothScrollTo((activity.pendingStationIndex - visibleStations + 2) * activity.stationIconWidth + m, 0);
	        return;
	    } else {
	        horizontalscrollview.smoothScrollTo(0, 0);
	        return;
	    }
	}
}
