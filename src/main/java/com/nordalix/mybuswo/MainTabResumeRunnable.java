/*
 * Runnable that only calls AppConfig.initStationCache for the main tab activity, as
 * MainTabStartupRunnable does.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class MainTabResumeRunnable implements Runnable {
	final MainTabHostActivity activity;

	MainTabResumeRunnable(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		AppConfig.initStationCache(this.activity);
	}
}
