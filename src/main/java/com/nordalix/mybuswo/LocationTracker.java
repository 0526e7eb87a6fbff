/*
 * Receives location fixes as a LocationListener and wraps each non-null fix in a Message for
 * LocationTrackerHandler, which hands it to onAmapLocation on the handler's thread. The
 * constructor builds a Criteria with coarse accuracy (2) and no altitude, bearing or cost. Only a
 * non-null string returned for it leads to the call that receives this tracker.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.mapapi.b.a;

public final class LocationTracker implements LocationListener {
	Context context = null;

	LocationUpdateListener callback = null;
	private a gpsProvider = null;

	/**
	 * The handler binds to the constructing thread's Looper, so a tracker must be built on a
	 * thread that has one.
	 */
	Handler handler = new LocationTrackerHandler(this);

	LocationTracker(Context context) {
		this.context = context;
		this.callback = new LocationUpdateListener(this.context);

		gpsProvider = a.a(context);

		Criteria criteria = new Criteria();

		// 设置查找条件
		criteria.setAccuracy(2);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);

		String provider = this.gpsProvider.a(criteria);
		if (provider != null) {
			this.gpsProvider.a(provider, 2000, 10, this);
		}

	}

	public void stopLocating() {
		if (this.gpsProvider != null) {
			this.gpsProvider.a(this);
			this.gpsProvider.b();

		}
		// With the field null, later calls skip both teardown calls.
		this.gpsProvider = null;

	}

	public void onLocationChanged(Location location) {
		if (location != null) {

			Message msg = new Message();
			msg.obj = location;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
