package com.nordalix.mybuswo.data;

final class DownloadProgressUpdater implements Runnable {
	final UpdateDownloader owner;

	DownloadProgressUpdater(UpdateDownloader owner) {
		this.owner = owner;
	}

	public final void run() {
		if (this.owner.dialog != null) {
			this.owner.dialog.hide();
			this.owner.dialog.dismiss();
			this.owner.showProgressDialog();
		}

		if (UpdateDownloader.status == 100) {
			int progress = this.owner.downloadedBytes / 1024;
			this.owner.progressDialog.setProgress(progress);
		}

	}
}
