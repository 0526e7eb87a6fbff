/*
 * Runs a POI search on a background thread and signals its end to the activity's handler.
 */
package com.nordalix.mybuswo;

import android.os.Message;

final class StationSearchThread extends Thread {
	final StationParamActivity activity;
	/**
	 * The search text, fixed when the thread is created.
	 */
	private final String text;

	StationSearchThread(StationParamActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void run() {
		try {
			// Any exception is only printed, so a failed search reaches the handler as an empty or
			// unchanged station list.
			StationParamActivity.searchPoi(activity, text);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ex) {
			}
		} finally {
			// This is in finally, so message 0 is sent on every path and the handler always closes
			// the progress dialog.
			Message message = activity.listener
					.obtainMessage(0);
			activity.listener.sendMessage(message);
		}
	}
}
