/*
 * Runnable that starts GuangGaoReadService from the given RTimeActivity. It passes the parameters
 * from RTimeActivity.buildAdvertParam, converted with toExtra, as the GeneralParamVector extra.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

/**
 * 启动广告Runnable Runnable 实时公交 广告
 */
final class RTimeAdServiceStarter implements Runnable {
	final RTimeActivity activity;

	RTimeAdServiceStarter(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	public final void run() {
	    Intent intent = new Intent(activity, GuangGaoReadService.class);
	    intent.putExtra("GeneralParamVector", RTimeActivity.buildAdvertParam().toExtra());
	    activity.startService(intent);
	}
}
