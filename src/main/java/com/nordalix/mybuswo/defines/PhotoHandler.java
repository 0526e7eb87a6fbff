/*
 * Handler that takes PhotoLoader's result code and shows the matching bitmap in the overlay's
 * photo view: the failure image for -1, the no-photo image for 0, and the loaded static photo for
 * 1.
 */
package com.nordalix.mybuswo.defines;

import android.os.Handler;
import android.os.Message;

final class PhotoHandler extends Handler {
    final BusStopOverlay overlay;

    PhotoHandler(BusStopOverlay overlay) {
        this.overlay = overlay;
    }

    public final void handleMessage(Message msg) {
    	// Stops the loading animation before any bitmap is set, even for an unknown code.
    	overlay.photoView.clearAnimation();
        switch (msg.what) {
            case -1:
            	overlay.photoView.setImageBitmap(BusStopOverlay.failBitmap);
                break;
            case 0:
            	overlay.photoView.setImageBitmap(BusStopOverlay.noneBitmap);
                break;
            case 1:
            	overlay.photoView.setImageBitmap(BusStopOverlay.photo);
                break;
            default:
                break;
        }
    }
}
