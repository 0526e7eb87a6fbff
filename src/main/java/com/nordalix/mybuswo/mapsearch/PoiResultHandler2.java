/*
 * Handles the end of a place search. For arg1 0 it dismisses the progress dialog, then shows a
 * toast when poiList is null or empty and otherwise opens the place dialog.
 */
package com.nordalix.mybuswo.mapsearch;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PoiResultHandler2 extends Handler {
	final PoiSearchActivity activity;
	
	PoiResultHandler2(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message.arg1 defaults to 0, so the empty message sent by PoiSearchThread lands in case
		// 0. Other arg1 values are ignored.
		switch (msg.arg1) {
		case 0:
			activity.progressDialog.dismiss();
			if (activity.poiList == null || activity.poiList.size() == 0) {
				Toast.makeText(activity, "没有找到相关地点", Toast.LENGTH_LONG)
						.show();
			} else {
				// 显示搜索到的地点
				PoiSearchActivity.showPlaceDialog(activity, activity, activity.poiList);
			}
			break;
		}
	}
}
