/*
 * Handles the dismiss button: it sets the shared status to -1 for update type 1 and to 0
 * otherwise, then posts the owner's dismiss runnable on its handler.
 */
package com.nordalix.mybuswo.data;

import android.content.DialogInterface;

final class DownloadDismissListener implements DialogInterface.OnClickListener {
	final VersionInfo owner;

	DownloadDismissListener(VersionInfo owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (this.owner.updateType != 1) {
			VersionInfo.status = 0;
		} else {
			VersionInfo.status = -1;
		}

		this.owner.handler.post(this.owner.dismissRunnable);
	}
}
