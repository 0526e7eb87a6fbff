/*
 * Handles the result of a nearby-station lookup: on response code 201 it parses the response bytes
 * into a POI list, fills the station field with the first POI's name and opens the route results
 * for it. Any other code leaves the screen untouched, including the progress dialog.
 */
package com.nordalix.mybuswo;

import android.widget.Toast;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.Merchant;
import com.nordalix.mybuswo.defines.PoiList;

final class NearbyStationRunnable implements Runnable {
	final StationParamActivity activity;

	NearbyStationRunnable(StationParamActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			if (activity.responseCode == 201) {
				activity.dismissProgress();
				// Only the empty-data branch reads this flag, and there it is still false.
				boolean successful = false;
				if ((activity.responseData != null)
						&& (activity.responseData.length != 0)) {
					// Parsing errors and the Merchant cast below fall through to the catch, which
					// shows the same no-stations toast.
					PoiList poiList = PoiList.fromBytes(activity.responseData);
					if (poiList.getPois().size() <= 0) {
						Toast.makeText(activity, "周边没有站点,请手动选站...",
								Toast.LENGTH_SHORT).show();
					} else {
						if (poiList.getPois().size() > 0) {
							successful = true;
							// The first POI in the list is taken as the nearest station.
							Merchant merchant = (Merchant) poiList.getPois().elementAt(0);
							activity.stationInput.setText(merchant.getName());
							StationParamActivity.setCursorToEnd(activity.stationInput);
							// The oneKeySearch flag of the activity is passed on so the route
							// screen knows how it was reached.
							AppConfig.openRouteResult(activity, merchant.getName(),
									activity.oneKeySearch);
						}
					}
				} else {
					// Null or empty response data reaches this branch and gets the same toast as
					// an empty list.
					if (!successful)
						Toast.makeText(activity, "周边没有站点,请手动选站...",
								Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ex) {
			Toast.makeText(activity, "周边没有站点,请手动选站...",
					Toast.LENGTH_SHORT).show();
		}
	}
}
