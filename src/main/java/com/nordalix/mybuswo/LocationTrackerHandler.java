/*
 * Runs on the Looper of the thread that created it, casts each message's obj to Location and
 * forwards it to the owner's callback.
 */
package com.nordalix.mybuswo;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

final class LocationTrackerHandler extends Handler {
	final LocationTracker owner;

	LocationTrackerHandler(LocationTracker owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		Location location = (Location) msg.obj;
		this.owner.callback.onAmapLocation(location);
		super.handleMessage(msg);
	}
}
