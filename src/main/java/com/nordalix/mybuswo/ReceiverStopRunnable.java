/*
 * Runnable that calls requestUnreadReplies on the MainTabHostActivity that owns the given
 * BroadcastReceiverHelper.
 */
package com.nordalix.mybuswo;

final class ReceiverStopRunnable implements Runnable {
	final MainTabHostActivity.BroadcastReceiverHelper helper;

	ReceiverStopRunnable(
			MainTabHostActivity.BroadcastReceiverHelper paramBroadcastReceiverHelper) {
		this.helper = paramBroadcastReceiverHelper;
	}

	public final void run() {
		this.helper.owner.requestUnreadReplies();
	}
}
