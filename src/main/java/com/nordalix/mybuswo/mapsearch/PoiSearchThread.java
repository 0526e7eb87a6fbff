/*
 * Waits one second, runs poiSearch for the keyword, and then sends empty message 0 to the
 * activity's handler, even after an interruption or a failure.
 */
package com.nordalix.mybuswo.mapsearch;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

// 延时后执行搜索的线程
final class PoiSearchThread extends Thread {
	final PoiSearchActivity activity;
	private final String keyword;

	PoiSearchThread(PoiSearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			sleep(1000);
			try {
				// IOException and XmlPullParserException are logged here, and other exceptions
				// reach the outer catch. In every case the finally block still signals the
				// handler.
				activity.poiSearch(keyword);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
