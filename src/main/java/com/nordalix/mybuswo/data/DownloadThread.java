/*
 * Downloads the update package from AppConfig.downloadBaseUrl plus apkFileName into a ".tmp" file
 * on external storage, reporting progress and honouring cancellation. After a complete,
 * uncancelled download it moves the temp file to the final name, installs it, sets status -1 and
 * posts the owner's dismiss runnable. Any other outcome cancels the progress dialog, removes the
 * partial file and closes the streams. It then sets status -4 on failure or -1 on cancel before
 * posting the same dismiss runnable.
 */
package com.nordalix.mybuswo.data;

import android.os.Environment;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class DownloadThread extends Thread {
    final VersionInfo owner;

    DownloadThread(VersionInfo owner) {
        this.owner = owner;
    }

    public final void run() {
        boolean isDownloadSuccessful = false;
        File file = null;
        FileOutputStream stream = null;
        InputStream input = null;
        String tempName;
        try {
            input = HttpRequest.openConnection2(new StringBuilder(String.valueOf(AppConfig.downloadBaseUrl))
                    .append(AppConfig.apkFileName).toString()).getInputStream();
            if (input != null) {
                tempName = new StringBuilder(String.valueOf(AppConfig.apkFileName)).append(".tmp").toString();
                file = new File(Environment.getExternalStorageDirectory(), tempName);
                stream = new FileOutputStream(file);
                int read = 0;
                byte[] buffer = new byte[1024];

                // Each chunk of up to 1024 bytes adds to downloadedBytes; progress is posted only
                // when totalBytes is known and the progress view is not hidden.
                while ((read = input.read(buffer)) != -1) {
                    stream.write(buffer, 0, read);
                    VersionInfo downloader = this.owner;
                    downloader.downloadedBytes += read;
                    if (this.owner.totalBytes > 0 && !this.owner.progressHidden) {
                        VersionInfo.status = 100;
                        this.owner.handler.post(this.owner.progressUpdater);
                    }

                    // The cancel flag is checked after each chunk is written, so a cancel stops
                    // the loop after at most one more chunk.
                    if (this.owner.cancelled) {
                        break;
                    }
                }

                if (!this.owner.cancelled) {
                    stream.flush();
                    stream.close();
                    input.close();
                    this.owner.downloading = false;
                    String tempPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/").append(tempName).toString();
                    String targetPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/").append(AppConfig.apkFileName).toString();
                    // moveFile gets full paths built from the external storage root; if it returns
                    // false the code falls through to the cleanup below and reports status -4.
                    isDownloadSuccessful = VersionInfo.moveFile(tempPath, targetPath);
                    if (isDownloadSuccessful) {
                        this.owner.progressDialog.cancel();
                        file.delete();
                        this.owner.installApk();
                        VersionInfo.status = -1;
                        this.owner.handler.post(this.owner.dismissRunnable);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.owner.progressDialog.cancel();

        // Clean up the partial download.
        try {
            if (stream != null) {
                stream.flush();
                stream.close();
            }

            if (file != null) {
                file.delete();
            }

            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status -4 marks an error or a failed move; -1 marks a user cancel.
        if (!this.owner.cancelled) {
            VersionInfo.status = -4;
            this.owner.handler.post(this.owner.dismissRunnable);
        } else {
            VersionInfo.status = -1;
            this.owner.handler.post(this.owner.dismissRunnable);
        }

    }
}
