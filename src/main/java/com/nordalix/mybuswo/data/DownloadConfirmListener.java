/*
 * Handles the confirm button of the update prompt. It resets some view settings and saves them,
 * then builds a progress dialog and starts the download through its owner.
 */
package com.nordalix.mybuswo.data;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.nordalix.mybuswo.defines.ApplicationSetup;
import com.nordalix.mybuswo.defines.AppConfig;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final VersionInfo owner;

    DownloadConfirmListener(VersionInfo owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // showTips is false after UpdateCheckTask finds a newer version code; in that case the tab
        // and route sort mode are reset to 0 before saving.
        if (!AppConfig.showTips) {
            AppConfig.selectedTab = 0;
            AppConfig.routeSortMode = 0;
        }
        AppConfig.viewState = 0;
        ApplicationSetup.saveSettings(this.owner.context);
        this.owner.downloading = true;
        this.owner.progressDialog = new ProgressDialog(this.owner.context);
        this.owner.progressDialog.setCanceledOnTouchOutside(false);
        this.owner.progressDialog.setTitle("正在下载");
        // The owner's context must implement DialogInterface.OnKeyListener, or this cast throws
        // ClassCastException.
        this.owner.progressDialog.setOnKeyListener((DialogInterface.OnKeyListener)this.owner.context);
        // With a known size the dialog shows a horizontal bar capped at totalBytes; otherwise it
        // shows a spinner with a wait message.
        if (this.owner.totalBytes > 0) {
            this.owner.progressDialog.setProgressStyle(1);
            this.owner.progressDialog.setMax(this.owner.totalBytes);
        } else {
            this.owner.progressDialog.setMessage("请稍等...");
            this.owner.progressDialog.setProgressStyle(0);
        }

        new StringBuilder(String.valueOf(AppConfig.downloadBaseUrl))
                .append(AppConfig.apkFileName).toString();
        this.owner.startDownload();
    }
}
