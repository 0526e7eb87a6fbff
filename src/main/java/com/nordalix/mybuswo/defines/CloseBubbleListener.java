/*
 * Click listener that hides the overlay's bubble view; BusStopOverlay attaches it to the bubble's
 * layout and title.
 */
package com.nordalix.mybuswo.defines;

import android.view.View;

final class CloseBubbleListener implements View.OnClickListener {
    final BusStopOverlay overlay;

    CloseBubbleListener(BusStopOverlay overlay) {
        this.overlay = overlay;
    }

    public final void onClick(View v) {
        overlay.bubbleView.setVisibility(View.GONE);
    }
}
