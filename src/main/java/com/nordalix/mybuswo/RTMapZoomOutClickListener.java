/*
 * Always resets the zoom-in button to its normal image first. When mapController.f() returns
 * false, the zoom-out button gets its disabled image and the overlays are left alone; otherwise
 * refreshOverlays redraws them.
 */
package com.nordalix.mybuswo;

import android.view.View;

/**
 * Zooms out; at the smallest zoom the button shows its disabled image.
 */
final class RTMapZoomOutClickListener implements View.OnClickListener {
	final RTMapActivity activity;

	private RTMapZoomOutClickListener(RTMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored.
	 */
	RTMapZoomOutClickListener(RTMapActivity activity, byte unused) {
		this(activity);
	}

	public final void onClick(View view) {
		activity.zoomInButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_zoom_in));
		if (!activity.mapController.f()) {
			activity.zoomOutButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_zoom_down_disabled));
			return;
		}
		activity.refreshOverlays();
	}
}
