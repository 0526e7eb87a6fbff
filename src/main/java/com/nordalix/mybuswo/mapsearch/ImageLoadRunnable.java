/*
 * Loads a station photo by title. It first tries a file under the external storage data folder,
 * and if that fails it downloads from the station image URL and saves the downloaded copy to that
 * file. The bitmap is placed in the static PoiOverlay.loadedPicture. The outcome is sent to the
 * handler as what: 1 for found, 0 for none, -1 for an error.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.nordalix.mybuswo.defines.AppConfig;

import java.net.URLEncoder;

final class ImageLoadRunnable implements Runnable {
	private final String encodedName;
	private final Handler resultHandler;

	ImageLoadRunnable(String encodedName, Handler resultHandler) {
		this.encodedName = encodedName;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		int code = 0; // 0为无图
		try {
			// The title is URL-encoded as UTF-8 so the same string serves as both the file name
			// and the URL path segment.
			String title = URLEncoder.encode(encodedName, "UTF-8");
			String fileRoot = "" + Environment.getExternalStorageDirectory();
			String fileName;

			// 先从SD卡读取图片
			fileName = fileRoot + "/" + AppConfig.dataDirName + "/" + title;
			PoiOverlay.loadedPicture = AppConfig.loadBitmap(fileName, false);
			if (PoiOverlay.loadedPicture != null) {
				// 从SD卡读取成功，无须再进行读取操作
				code = 1;
			} else {
				// 尝试从网络读取图片
				String url = AppConfig.stationImageUrl + "/" + title;

				PoiOverlay.loadedPicture = AppConfig.loadBitmap(url, true);
				if (PoiOverlay.loadedPicture != null) {
					AppConfig.saveBitmap(PoiOverlay.loadedPicture, fileName);
					code = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}

		// With a null handler the load and caching still run, but no result is sent.
		if (resultHandler != null) {
			Message message = new Message();
			message.what = code;
			resultHandler.sendMessage(message);
		}
	}
}
