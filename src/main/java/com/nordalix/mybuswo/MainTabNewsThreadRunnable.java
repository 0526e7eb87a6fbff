/*
 * Starts whichever requestTask the activity holds when run, on a new thread.
 */
package com.nordalix.mybuswo;

final class MainTabNewsThreadRunnable implements Runnable {
	final MainTabHostActivity activity;

	MainTabNewsThreadRunnable(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		new Thread(this.activity.requestTask).start();
	}
}
