/*
 * Resets the shared ad store and its loaded request, broadcasts the ad-read action, waits about
 * ten seconds, then starts GuangGaoReadService with a one-item ad request.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AdvertRequest;
import com.nordalix.mybuswo.defines.AppConfig;

import java.util.Vector;

final class AdServiceStartTask implements Runnable {
	final SelectCityActivity activity;

	AdServiceStartTask(SelectCityActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The static list and request are replaced before the broadcast, so whatever the service
		// loads next fills fresh objects.
		GuangGaoReadService.ads = new Vector<>();
		GuangGaoReadService.loadedParams = new AdvertRequest();
		LocationBroadcaster broadcaster = new LocationBroadcaster(activity);
		broadcaster.broadcast(AppConfig.adReadAction);
		try {
			// This blocks whichever thread runs the task; an interrupt ends the wait early and the
			// service still starts.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
		}
		Intent intent = new Intent(activity, GuangGaoReadService.class);
		AdvertItem item = new AdvertItem();
		item.setAdType(1);
		AdvertRequest param = new AdvertRequest();
		param.getItems().addElement(item);
		// The service reads its request from this "GeneralParamVector" extra.
		intent.putExtra("GeneralParamVector", param.getParamVector());
		activity.startService(intent);
	}
}
