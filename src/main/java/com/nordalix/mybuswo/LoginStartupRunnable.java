/*
 * Runnable that acts on the shared VersionInfo.status. Status 0 waits for exitConfirmed, opens
 * MainTabHostActivity and finishes. Status 3 downloads and installs an update if one is needed,
 * and otherwise cancels it. When 3 has no update, and for 4, status is reset to 0 and
 * loginRunnable is posted. Status -1 calls exitApp, -4 shows a failure dialog, and other values do
 * nothing.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

import com.nordalix.mybuswo.data.VersionInfo;

final class LoginStartupRunnable implements Runnable {
	final LoginActivity activity;

	LoginStartupRunnable(LoginActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		if (VersionInfo.status == 0) {
			// Polls every 100 ms, ignoring interruption, until exitConfirmed becomes true; the
			// running thread is held for the whole wait.
			while (!this.activity.exitConfirmed) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException localInterruptedException) {
				}
			}
			Intent intent = new Intent();
			intent.setClass(this.activity, MainTabHostActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
			return;
		}

		if (VersionInfo.status == 3) {
			if (this.activity.downloadManager.needsUpdate()) {
				this.activity.downloadManager.startDownload();
				this.activity.downloadManager.install();
			} else {
				this.activity.downloadManager.cancelUpdate();
				VersionInfo.status = 0;
				this.activity.uiHandler.post(this.activity.loginRunnable);
			}
		} else {
			if (VersionInfo.status == 4) {
				VersionInfo.status = 0;
				this.activity.uiHandler.post(this.activity.loginRunnable);
			} else {
				if (VersionInfo.status == -1) {
					this.activity.exitApp();
					return;
				}
				if (VersionInfo.status == -4) {
					LoginActivity.showMessageDialog(this.activity, this.activity,
							"提示", "由于网络或文件不存在原因，更新失败！");
				}
			}
		}
	}
}
