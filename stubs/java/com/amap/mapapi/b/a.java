/* Stand-in for the map SDK (com.amap.mapapi), which can't be had: its location manager proxy, handing on to Android's LocationManager. */
package com.amap.mapapi.b;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class a {
	private final LocationManager manager;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	private a(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static a a(Context context) {
		return new a(context);
	}

	/** The best enabled provider for the criteria, or null. */
	public String a(Criteria criteria) {
		return manager.getBestProvider(criteria, true);
	}

	/** Sends the provider's fixes to the listener, on the calling thread's looper. */
	public void a(String provider, long minTimeMs, float minDistanceM, LocationListener listener) {
		manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener);
		listeners.add(listener);
	}

	public void a(LocationListener listener) {
		manager.removeUpdates(listener);
		listeners.remove(listener);
	}

	/** Stops every update asked for through this proxy. */
	public void b() {
		for (LocationListener l : new ArrayList<LocationListener>(listeners))
			a(l);
	}
}
