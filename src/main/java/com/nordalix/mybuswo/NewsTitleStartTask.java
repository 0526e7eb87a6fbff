/*
 * Prepares and starts the news-title service: it resets the shared title list, loads initial
 * titles, broadcasts the news-title action, pauses briefly and then launches NewsTitleService.
 */
package com.nordalix.mybuswo;

import android.content.Intent;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.AppState2;

import java.util.Vector;

final class NewsTitleStartTask implements Runnable {
	final SelectCityActivity activity;

	NewsTitleStartTask(SelectCityActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// A fresh static list replaces the old one before titles are loaded into it.
		NewsTitleService.newsItems = new Vector<>();
		NewsTitleService.initTitles(activity);
		LocationBroadcaster broadcaster = new LocationBroadcaster(activity);
		broadcaster.broadcast(AppConfig.newsTitleAction);
		try {
			// A 100 ms pause on the running thread between the broadcast and the service start; an
			// interrupt just shortens it.
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		// The news-loading flag (AppState2.updating) is set before the service is started.
		AppState2.updating = true;
		Intent intent = new Intent(activity, NewsTitleService.class);
		activity.startService(intent);
	}
}
