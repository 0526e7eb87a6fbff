/*
 * Runnable that calls AppConfig.initStationCache with the main tab activity, on whatever thread
 * runs it.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class MainTabNotifyRunnable implements Runnable {
	final MainTabHostActivity activity;

	MainTabNotifyRunnable(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		AppConfig.initStationCache(this.activity);
	}
}
