/*
 * Background thread that waits 100 ms, searches places for the keyword, and then posts message 0
 * to the activity's resultHandler.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Message;

final class BusSearchThread extends Thread {
	final BusSearchActivity activity;
	private final String keyword;

	BusSearchThread(BusSearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			sleep(100);
			try {
				BusSearchActivity.searchPlaces(activity, keyword);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		} finally {
			// This runs in finally, so the handler gets message 0 even when the sleep is
			// interrupted or the search throws.
			Message message = activity.resultHandler.obtainMessage(0);
			activity.resultHandler.sendMessage(message);
		}
	}
}
