/*
 * Zoom-in button of RTMapActivity; the package constructor ignores its byte and calls the private
 * one.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * Zooms in; at the largest zoom the button shows its disabled image.
 */
final class RTMapZoomInClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapZoomInClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	RTMapZoomInClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		// Each press first restores the zoom-out image, because zooming in leaves room to zoom
		// out.
		activity.zoomOutButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_zoom_out));
		// When mapController.e() returns false, the zoom-in image is greyed and the overlays are
		// not refreshed; otherwise refreshOverlays runs.
		if (!activity.mapController.e()) {
			activity.zoomInButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_zoom_up_disabled));
			return;
		}
		activity.refreshOverlays();
	}
}
