/*
 * Click handler for the on-screen menu button. It opens the activity's options menu, the same menu
 * the device menu key shows.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * 公共交通线路图 菜单的点击事件监听类 View.OnClickListener 实时公交菜单
 */
final class RTimeMenuClickListener implements View.OnClickListener {
	final RTimeActivity activity;

	private RTimeMenuClickListener(RTimeActivity rtimeactivity) {
		super();
	    activity = rtimeactivity;
	}

	RTimeMenuClickListener(RTimeActivity rtimeactivity, byte byte0) {
	    this(rtimeactivity);
	}

	public final void onClick(View view) {
	    activity.openOptionsMenu();
	}
}
