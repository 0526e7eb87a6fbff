/*
 * Rechecks every 3 seconds until network location is enabled. It then prepares a Looper and
 * requests network-provider updates with zero minimum time and distance, delivered to
 * NetworkLocationListener. Once loop() runs, clearing locating alone does not end the thread.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.nordalix.mybuswo.defines.AppConfig;

public final class NetworkLocationThread extends Thread {

	Context context = null;
	LocationUpdateListener callback = null;
	LocationManager locationManager = null;
	/**
	 * Built before the constructor body runs, but callback is read only when a fix arrives, and
	 * updates are requested only in run(), after construction.
	 */
	private final LocationListener listener = new NetworkLocationListener(this);

	NetworkLocationThread(Context context,
			LocationUpdateListener callback, LocationManager locationManager) {
		this.context = context;
		this.callback = callback;
		this.locationManager = locationManager;
	}

	public void run() {
		while (RTMapActivity.locating == true) {
			if (AppConfig.isNetworkEnabled(context) == false) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				continue;
			}

			Looper.prepare();
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0F,
					this.listener, Looper.myLooper());

			Looper.loop();
			break;
		}
	}

}
