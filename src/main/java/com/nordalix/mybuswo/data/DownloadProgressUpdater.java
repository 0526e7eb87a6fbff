/*
 * Runs on the owner's handler. It swaps any open prompt dialog for the progress dialog, then,
 * while status is 100, copies downloadedBytes into the progress bar.
 */
package com.nordalix.mybuswo.data;

final class DownloadProgressUpdater implements Runnable {
	final VersionInfo owner;

	DownloadProgressUpdater(VersionInfo owner) {
		this.owner = owner;
	}

	public final void run() {
		if (this.owner.dialog != null) {
			this.owner.dialog.hide();
			this.owner.dialog.dismiss();
			this.owner.showProgressDialog();
		}

		if (VersionInfo.status == 100) {
			int progress = this.owner.downloadedBytes;
			this.owner.progressDialog.setProgress(progress);
		}

	}
}
