/*
 * Handles the end of a station search on the thread whose Looper this Handler was created with,
 * reporting no results or showing the POI choice dialog.
 */
package com.nordalix.mybuswo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class StationResultHandler extends Handler {
	final StationParamActivity activity;

	private StationResultHandler(StationParamActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this just delegates to the private constructor.
	 */
	StationResultHandler(StationParamActivity activity, byte b) {
		this(activity);
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// Message 0 comes from StationSearchThread once its search has finished, whether or not it
		// succeeded.
		case 0:
			// The static progress dialog is closed before the outcome is shown.
			StationParamActivity.progressDialog5.dismiss();
			if ((activity.stationList == null)
					|| (activity.stationList.size() == 0)) {
				Toast.makeText(activity, "没有找到相关信息点", Toast.LENGTH_LONG)
						.show();
			} else {
				StationParamActivity.showPoiDialog(activity, activity);
			}
			break;
		// Other message codes are ignored.
		default:
			break;
		}
	}
}
