/*
 * Handles a dialog button by passing the click on to cancelUpdate on the owning VersionInfo.
 */
package com.nordalix.mybuswo.data;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
	final VersionInfo owner;

	DownloadCancelListener(VersionInfo owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.cancelUpdate();
	}
}
