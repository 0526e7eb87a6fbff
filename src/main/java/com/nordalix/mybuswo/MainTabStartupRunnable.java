/*
 * Runnable whose run only calls AppConfig.initStationCache with the main tab activity as context.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class MainTabStartupRunnable implements Runnable {
	final MainTabHostActivity activity;

	MainTabStartupRunnable(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		AppConfig.initStationCache(this.activity);
	}
}
