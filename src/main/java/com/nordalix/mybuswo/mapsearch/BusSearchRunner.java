/*
 * Runs the activity's pending request on a new thread, not on the thread executing this runnable.
 */
package com.nordalix.mybuswo.mapsearch;

final class BusSearchRunner implements Runnable {

	final BusSearchActivity owner;

	BusSearchRunner(BusSearchActivity activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		(new Thread(owner.pendingRequest)).start();
	}

}
