package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

/**
 * The taxi search loop: sends the current taxi request (server command 100) on a new thread and
 * runs again after AppConfig.requestTimeout while the taxi map is started.
 */
final class SearchTask implements Runnable {
	final RTaxiMapActivity activity;

	SearchTask(RTaxiMapActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.taxiRequest != null) {
			new Thread(activity.taxiRequest).start();
		}
		if (!activity.stopped) {
			activity.handler.postDelayed(this, AppConfig.requestTimeout);
		}
	}
}
