package com.nordalix.mybuswo.data;

import android.content.DialogInterface;

final class DownloadDismissListener implements DialogInterface.OnClickListener {
	final UpdateDownloader owner;

	DownloadDismissListener(UpdateDownloader owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (this.owner.updateType != 1) {
			UpdateDownloader.status = 0;
		} else {
			UpdateDownloader.status = -1;
		}

		this.owner.handler.post(this.owner.dismissRunnable);
	}
}
