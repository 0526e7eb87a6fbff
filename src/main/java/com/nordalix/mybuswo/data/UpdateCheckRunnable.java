package com.nordalix.mybuswo.data;

final class UpdateCheckRunnable implements Runnable {
	final UpdateDownloader owner;

	UpdateCheckRunnable(UpdateDownloader owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.startUpdateCheck();
	}
}
