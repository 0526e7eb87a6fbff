/*
 * Runnable that calls startUpdateCheck on its owning VersionInfo.
 */
package com.nordalix.mybuswo.data;

final class UpdateCheckRunnable implements Runnable {
	final VersionInfo owner;

	UpdateCheckRunnable(VersionInfo owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.startUpdateCheck();
	}
}
