/*
 * Runnable that calls MainTabHostActivity.CheckLineVersion on the owner activity of the given
 * BroadcastReceiverHelper.
 */
package com.nordalix.mybuswo;

final class ReceiverRefreshRunnable implements Runnable {
	final MainTabHostActivity.BroadcastReceiverHelper helper;

	ReceiverRefreshRunnable(
			MainTabHostActivity.BroadcastReceiverHelper paramBroadcastReceiverHelper) {
		helper = paramBroadcastReceiverHelper;
	}

	public final void run() {
		MainTabHostActivity.CheckLineVersion(helper.owner);
	}
}
