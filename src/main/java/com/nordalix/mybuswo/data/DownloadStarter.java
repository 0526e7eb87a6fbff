/*
 * Starts the owner's download runnable on a new thread, off the handler's thread.
 */
package com.nordalix.mybuswo.data;

final class DownloadStarter implements Runnable {
	final VersionInfo owner;

	DownloadStarter(VersionInfo owner) {
		this.owner = owner;
	}

	public final void run() {
		(new Thread(this.owner.downloadRunnable)).start();
	}
}
