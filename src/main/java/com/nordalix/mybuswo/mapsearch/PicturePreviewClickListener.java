/*
 * Toggles the station photo in the bubble. A visible photo is hidden. Otherwise the loading image
 * is shown and a background load starts for the static sharedTitle.
 */
package com.nordalix.mybuswo.mapsearch;

import android.app.Activity;
import android.view.View;

final class PicturePreviewClickListener implements View.OnClickListener {
	final PoiOverlay overlay;
	
	/**
	 * 显示（或隐藏）公交站点照片的Button
	 */
	PicturePreviewClickListener(PoiOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		if (overlay.pictureView.getVisibility() == View.VISIBLE) {
			overlay.pictureView.setVisibility(View.GONE);
		} else {
			PoiOverlay.loadedPicture = null;
			overlay.pictureView.setImageBitmap(PoiOverlay.loadingPicture);
			overlay.pictureView.setVisibility(View.VISIBLE);

			Activity activity = overlay.activity;
			// sharedTitle is static and set on each bubble tap, so the load is always for the most
			// recently tapped title of any overlay.
			PoiOverlay.loadPicture(overlay.pictureHandler,
					PoiOverlay.sharedTitle);
		}
	}
}
