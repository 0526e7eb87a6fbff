/*
 * Each run starts the activity's adviceRequest on a fresh thread, off the thread that ran it.
 */
package com.nordalix.mybuswo;

final class AdviceRequestRunnable implements Runnable {
	final AdviceActivity activity;

	AdviceRequestRunnable(AdviceActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		new Thread(activity.adviceRequest).start();
	}
}
