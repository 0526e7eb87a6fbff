/*
 * Click handler for the refresh button. It delegates entirely to the activity's loadMapThenNearby
 * and ignores the clicked view.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * 公共交通线路图 刷新按钮的点击事件监听类 View.OnClickListener 实时公交刷新线路状态
 */
final class RTimeRefreshClickListener implements View.OnClickListener {
	final RTimeActivity activity;

	private RTimeRefreshClickListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	RTimeRefreshClickListener(RTimeActivity rtimeactivity, byte byte0) {
	    this(rtimeactivity);
	}

	public final void onClick(View view) {
	    activity.loadMapThenNearby();
	}
}
