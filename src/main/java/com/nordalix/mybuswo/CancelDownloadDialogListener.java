/*
 * Cancels the settings screen's running download when its dialog button is pressed.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class CancelDownloadDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	CancelDownloadDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The flag is set first, so it stays visible to the task even when no inner task exists
		// yet.
		activity.downloadTask.cancelled = true;
		// The inner task can still be null before the download has started.
		if (activity.downloadTask.task != null) {
			activity.downloadTask.task.cancel();
		}
	}
}
