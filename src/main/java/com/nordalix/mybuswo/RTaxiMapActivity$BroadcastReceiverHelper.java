/*
 * Forwards one broadcast action into RTaxiMapActivity. The constructor registers nothing:
 * registerAction must run first, and it registers this same receiver with the context passed in.
 */
package com.nordalix.mybuswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordalix.mybuswo.defines.AppConfig;

public class RTaxiMapActivity$BroadcastReceiverHelper extends BroadcastReceiver {
	final RTaxiMapActivity activity;
	Context context = null;

	public RTaxiMapActivity$BroadcastReceiverHelper(RTaxiMapActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public final void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context c, Intent i) {
		String action = i.getAction();
		// On a GPS update, rebuilds the request target, starts a search only while none is
		// running, then redraws the map overlays.
		if (action.equals(AppConfig.gpsUpdateAction)) {
			activity.startRequest();
			if (!activity.searching) {
				activity.startSearch();
			}
			activity.refreshMarkers();
		}
	}
}
