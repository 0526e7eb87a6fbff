/*
 * Rechecks every 3 seconds until GPS is enabled, then gives this thread a Looper and requests GPS
 * fixes at most every 5000 ms or 5 metres, delivered to the callback on that looper.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.nordalix.mybuswo.defines.AppConfig;

public final class GpsLocationThread extends Thread {

	Context context = null;
	LocationUpdateListener callback = null;
	LocationManager locationManager = null;

	GpsLocationThread(Context context,
			LocationUpdateListener callback, LocationManager locationManager) {
		this.context = context;
		this.callback = callback;
		this.locationManager = locationManager;
	}

	public void run() {
		while (RTMapActivity.locating == true) {
			if (AppConfig.isGpsEnabled(context) == false) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				continue;
			}

			Looper.prepare();
			locationManager.requestLocationUpdates("gps", 5000, 5.0F,
					this.callback, Looper.myLooper());

			Looper.loop();
			// loop() returns only when the looper quits; breaking avoids a second
			// Looper.prepare(), which throws on a thread that already has one.
			break;
		}
	}

}
