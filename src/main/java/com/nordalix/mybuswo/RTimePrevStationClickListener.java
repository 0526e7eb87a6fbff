/*
 * Click handler that reselects the current station. busLine stores a one-based order, so order "5"
 * becomes index 4 for selectStation, and true is passed as its second argument.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * 公共交通线路图 站点按钮的点击事件监听类 View.OnClickListener 按当前站点序号选择站点
 */
final class RTimePrevStationClickListener implements View.OnClickListener {
	final RTimeActivity activity;

	private RTimePrevStationClickListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	RTimePrevStationClickListener(RTimeActivity rtimeactivity, byte byte0) {
	    this(rtimeactivity);
	}

	public final void onClick(View view) {
	    int i = Integer.parseInt(RTimeActivity.busLine.getStationOrder());
	    activity.selectStation(i - 1, true);
	}
}
