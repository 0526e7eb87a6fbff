/*
 * Handles a failed read. It closes the progress display, shows the reading_exception string in a
 * long toast and finishes the activity.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

/**
 * 读取失败
 */
final class StationsResultErrorTask implements Runnable {
	StationsResultErrorTask(StationsResultActivity a) {
		this.activity = a;
	}
	public void run() {
		activity.dismissProgress();
		AppConfig.showLongToast(activity, activity.getResources().getString(R.string.reading_exception));
		activity.finish();
	}
	final StationsResultActivity activity;
}
