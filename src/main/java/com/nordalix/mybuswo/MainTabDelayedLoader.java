/*
 * Runnable that sleeps one second, continuing early if interrupted, then calls the main tab
 * activity's requestLogin.
 */
package com.nordalix.mybuswo;

final class MainTabDelayedLoader implements Runnable {
	final MainTabHostActivity activity;

	MainTabDelayedLoader(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException localInterruptedException) {
		}

		this.activity.requestLogin();
	}
}
