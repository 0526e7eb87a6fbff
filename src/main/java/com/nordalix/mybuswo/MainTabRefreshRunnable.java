/*
 * Runnable that calls readPhoneNumber and then CheckLineVersion on the main tab activity, in that
 * order.
 */
package com.nordalix.mybuswo;

final class MainTabRefreshRunnable implements Runnable {
	final MainTabHostActivity activity;

	MainTabRefreshRunnable(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		this.activity.readPhoneNumber(this.activity);
		MainTabHostActivity.CheckLineVersion(this.activity);
	}
}
