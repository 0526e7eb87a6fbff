/*
 * Toggles the bubble's photo: a visible photo is hidden; otherwise the loading placeholder is
 * shown and a background load starts for the current title.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.view.View;

final class PhotoToggleListener implements View.OnClickListener {
    final BusStopOverlay overlay;

    PhotoToggleListener(BusStopOverlay overlay) {
        this.overlay = overlay;
    }

    public final void onClick(View v) {
        if (overlay.photoView.getVisibility() == View.VISIBLE) {
            overlay.photoView.setVisibility(View.GONE);
        } else {
            // Clears the shared photo first, so it holds only what this request loads.
            BusStopOverlay.photo = null;
            overlay.photoView.setImageBitmap(BusStopOverlay.loadingBitmap);
            overlay.photoView.setVisibility(View.VISIBLE);
            Activity activity = overlay.activity;
            BusStopOverlay.loadPhotoAsync(overlay.photoHandler, BusStopOverlay.currentTitle);
        }
    }
}
