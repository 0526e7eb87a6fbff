/*
 * Starts GuangGaoReadService and passes it the activity's stop request, serialized to bytes, under
 * "GeneralParamVector". The request is built when run executes, so it reflects the activity's
 * state at that moment.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

/**
 * 启动广告服务
 */
final class StationsResultAdService implements Runnable {
	StationsResultAdService(StationsResultActivity a) {
		this.activity = a;
	}
	public void run() {
		Intent adIntent = new Intent(activity, GuangGaoReadService.class);
		adIntent.putExtra("GeneralParamVector", activity.buildStopRequest().toBytes());
		activity.startService(adIntent);
	}
	final StationsResultActivity activity;
}
