/*
 * Runnable that handles a station-sync response. When the response code is 88 and data is present,
 * it decodes CitySyncData and saves the city code and station bytes unless the code equals
 * deviceId. It then shows a toast and rebuilds the station cache on a new thread.
 */
package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

final class SyncTask implements Runnable {
	final BaseActivity activity;

	SyncTask(BaseActivity a){
		activity = a;
	}

	@Override
	public void run() {
		try {
			// Progress closes first, so it closes even when the response is rejected. Any
			// exception below is logged.
			activity.dismissProgress();

			if (activity.responseCode == 88) {
				if (activity.responseData != null && activity.responseData.length != 0) {
					CitySyncData sd = com.nordalix.mybuswo.defines.CitySyncData.fromBytes(activity.responseData);

					if (!activity.deviceId.equalsIgnoreCase(sd.getCityCode())) {
						AppConfig.updateStationVersion((Context)activity, sd
								.getCityCode());
						AppConfig.updateStationBytes(activity, sd.getStations().toBytes());
					}

					Toast.makeText(activity, "同步站点数据成功", Toast.LENGTH_LONG).show();

					// The cache rebuild starts only after the station bytes have been saved.
					Thread t2 = new Thread(new SyncFinishTask(this), "线程");
					t2.start();
				}
			}
		} catch (Exception e) {
			Log.e("SyncTask", "station sync failed", e);
		}
	}
}
