/*
 * Runnable that waits 12 seconds, then starts GuangGaoReadService with a serialized AdvertRequest
 * holding one AdvertItem of type 1 under the GeneralParamVector extra.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

import com.nordalix.mybuswo.defines.AdvertItem;
import com.nordalix.mybuswo.defines.AdvertRequest;

final class MainTabAdServiceStarter implements Runnable {
	final MainTabHostActivity activity;

	MainTabAdServiceStarter(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		try {
			// An interruption cuts the wait short, but the service is still started.
			Thread.sleep(12000L);
		} catch (InterruptedException localInterruptedException) {
		}

		Intent intent = new Intent(this.activity, GuangGaoReadService.class);
		AdvertItem item = new AdvertItem();
		item.setType(1);
		AdvertRequest request = new AdvertRequest();
		request.getItems().addElement(item);
		intent.putExtra("GeneralParamVector", request.toBytes());
		this.activity.startService(intent);
	}
}
