/*
 * Runnable that waits two seconds, proceeding early on interruption, then starts NewsTitleService
 * with an intent that carries no extras.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

final class MainTabNewsServiceStarter implements Runnable {
	final MainTabHostActivity activity;

	MainTabNewsServiceStarter(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
		}

		Intent intent = new Intent(this.activity, NewsTitleService.class);
		this.activity.startService(intent);
	}
}
