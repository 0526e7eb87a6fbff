/*
 * Click handler that leaves the real-time page by calling exitPage(true) on the activity it was
 * built with, whatever view was clicked.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * 公共交通线路图 返回按钮的点击事件监听类View.OnClickListener 实时公交返回前一个页面
 */
final class RTimeBackClickListener implements View.OnClickListener {
	final RTimeActivity activity;

	private RTimeBackClickListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	RTimeBackClickListener(RTimeActivity rtimeactivity, byte byte0) {
	    this(rtimeactivity);
	}

	public final void onClick(View view) {
	    activity.exitPage(true);
	}
}
