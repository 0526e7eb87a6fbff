/*
 * Shows the result of a station photo load in the overlay's picture view, choosing the bitmap by
 * msg.what as ImageLoadRunnable sets it.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Handler;
import android.os.Message;

final class PictureHandler extends Handler {
	final PoiOverlay overlay;

	PictureHandler(PoiOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any animation is cleared first. A what value other than 1, 0 or -1 then leaves the
		// current image in place.
		overlay.pictureView.clearAnimation();

		switch (msg.what) {
		case 1: { // 显示图片
			overlay.pictureView.setImageBitmap(PoiOverlay.loadedPicture);
			break;
		}
		case 0: { // 没有图片
			overlay.pictureView.setImageBitmap(PoiOverlay.noPicture);

			break;
		}
		case -1: { // 获取图片错误
			overlay.pictureView.setImageBitmap(PoiOverlay.failedPicture);
			break;
		}
		}
	}
}
