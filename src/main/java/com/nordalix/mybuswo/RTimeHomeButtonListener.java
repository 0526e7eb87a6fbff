/*
 * Home button handler that stops any alert, exits the real-time page and then brings
 * MainTabHostActivity forward. With REORDER_TO_FRONT, an existing instance of that activity in the
 * task is moved to the top instead of a new one being stacked.
 */
package com.nordalix.mybuswo;

import android.content.Intent;
import android.view.View;

/**
 * 公共交通线路图 主页按钮的点击事件监听类OnClickListener 实时公交返回主页
 */
final class RTimeHomeButtonListener implements View.OnClickListener {
	// 属于类 RTimeActivity
	final RTimeActivity activity;

	private RTimeHomeButtonListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	RTimeHomeButtonListener(RTimeActivity rtimeactivity, byte byte0) {
	    this(rtimeactivity);
	}

	public final void onClick(View view) {
	    RTimeActivity.stopAlert();
	    activity.exitPage(true);
	    Intent intent = new Intent(activity, MainTabHostActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    activity.startActivity(intent);
	}
}
