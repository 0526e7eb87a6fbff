package com.nordalix.mybuswo;

/**
 * Starts the pending bus query on a new thread unless the board is paused.
 */
final class RTimeRefreshRunnable implements Runnable {
	final RTimeActivity activity;

	RTimeRefreshRunnable(RTimeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!activity.paused) {
			new Thread(activity.busQueryTask).start();
		}
	}
}
