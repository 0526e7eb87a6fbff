package com.nordalix.mybuswo.data;

import android.content.Intent;

import com.nordalix.mybuswo.defines.AppConfig;

public final class UpdateCheckTask implements Runnable {
    final UpdateDownloader owner;

    public UpdateCheckTask(UpdateDownloader updateDownloader) {
        this.owner = updateDownloader;
    }

    public final void run() {
        UpdateDownloader.status = 0;
        boolean fetched = this.owner.fetchVersionInfo();
        UpdateDownloader.checked = true;
        Intent intent;
        if (fetched) {
            int localVersionCode = UpdateDownloader.getLocalVersionCode(this.owner.context);
            String localVersionName = UpdateDownloader.getLocalVersionName(this.owner.context);
            if (this.owner.currentVersion > localVersionCode) {
                AppConfig.showTips = false;
                UpdateDownloader.status = 3;
            } else {
                UpdateDownloader.status = 4;
            }

            if (!localVersionName.equals(this.owner.currentVersionName)) {
                AppConfig.showRoutes = false;
            }
        }

        if (!this.owner.networkAvailable) {
            UpdateDownloader.status = 6;
        }

        if (!this.owner.hasDownloadPrompt) {
            this.owner.handler.post(this.owner.progressUpdater);
            this.owner.handler.post(this.owner.dismissRunnable);
        }

        intent = new Intent(AppConfig.newTipCheckedAction);
        this.owner.context.sendBroadcast(intent);
    }
}
