/*
 * Fetches the server's version data and compares it with the installed app. It records the outcome
 * in VersionInfo.status and broadcasts newTipCheckedAction when done.
 */
package com.nordalix.mybuswo.data;

import android.content.Intent;

import com.nordalix.mybuswo.defines.AppConfig;

public final class UpdateCheckTask implements Runnable {
    final VersionInfo owner;

    public UpdateCheckTask(VersionInfo updateDownloader) {
        this.owner = updateDownloader;
    }

    public final void run() {
        VersionInfo.status = 0;
        // checked is set after the fetch, whether the fetch succeeded or not.
        boolean fetched = this.owner.fetchVersionInfo();
        VersionInfo.checked = true;
        Intent intent;
        if (fetched) {
            int localVersionCode = VersionInfo.getLocalVersionCode(this.owner.context);
            String localVersionName = VersionInfo.getLocalVersionName(this.owner.context);
            // Status 3 means the server's version code is higher and also clears showTips; 4 means
            // it is not higher. A different version name clears showRoutes.
            if (this.owner.currentVersion > localVersionCode) {
                AppConfig.showTips = false;
                VersionInfo.status = 3;
            } else {
                VersionInfo.status = 4;
            }

            if (!localVersionName.equals(this.owner.currentVersionName)) {
                AppConfig.showRoutes = false;
            }
        }

        // With no network, status 6 overrides any earlier status.
        if (!this.owner.networkAvailable) {
            VersionInfo.status = 6;
        }

        // When no download prompt is pending, the progress updater and the dismiss runnable are
        // posted to the handler in that order.
        if (!this.owner.hasDownloadPrompt) {
            this.owner.handler.post(this.owner.progressUpdater);
            this.owner.handler.post(this.owner.dismissRunnable);
        }

        intent = new Intent(AppConfig.newTipCheckedAction);
        this.owner.context.sendBroadcast(intent);
    }
}
