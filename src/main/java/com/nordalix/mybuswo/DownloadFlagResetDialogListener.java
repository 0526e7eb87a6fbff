/*
 * Clears the download-confirmed flag of the settings screen's shared download task when its dialog
 * button is pressed.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class DownloadFlagResetDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	DownloadFlagResetDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.downloadTask.downloadConfirmed = false;
	}
}
