/*
 * Forwards each network fix to owner.callback.onNetworkLocation after printing a line to standard
 * output, and ignores provider and status changes. The callback is read on each fix, so it is the
 * owner's current value.
 */
package com.nordalix.mybuswo;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener {
	final NetworkLocationThread owner;

	NetworkLocationListener(NetworkLocationThread owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocationChanged(Location loc) {
		System.out.println("Network onLocationChanged");
		this.owner.callback.onNetworkLocation(loc);
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
