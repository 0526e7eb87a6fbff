package com.nordalix.mybuswo.data;

final class DownloadStarter implements Runnable {
	final UpdateDownloader owner;

	DownloadStarter(UpdateDownloader owner) {
		this.owner = owner;
	}

	public final void run() {
		(new Thread(this.owner.downloadRunnable)).start();
	}
}
