/*
 * Reacts to the shared version-check status on the settings screen by showing the download task's
 * dialog or releasing the task.
 */
package com.nordalix.mybuswo;

import android.widget.Toast;

import com.nordalix.mybuswo.data.VersionInfo;

final class UpdateStatusRunnable implements Runnable {
	final SettingActivity activity;

	UpdateStatusRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Status 0, and any code not listed below, does nothing.
		if (VersionInfo.status != 0) {
			// Statuses 3 and 4 both show the dialog of the current downloadTask.
			if (VersionInfo.status == 3)
				activity.downloadTask.showDialog();
			else if (VersionInfo.status == 4)
				activity.downloadTask.showDialog();
			else if (VersionInfo.status == -1) {
				// On -1 the task is released without a message.
				activity.freeTask();
			} else if (VersionInfo.status == -4) {
				// On -4 the task is released and a long toast reports that the update failed for
				// network or missing-file reasons.
				activity.freeTask();
				Toast.makeText(activity, "由于网络或文件不存在原因，更新失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
