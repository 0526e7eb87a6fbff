/*
 * Reads the responseCode and responseData left by the request thread. Route replies append the
 * decoded routes to lines, rebuild the results, start the refresh with false and show the refresh
 * speed. Real-time replies replace stationInfo, rebuild the results and refresh with true. Other
 * codes only dismiss the progress display.
 */
package com.nordalix.mybuswo;

import android.widget.Toast;

import com.nordalix.mybuswo.defines.BusQuery;
import com.nordalix.mybuswo.defines.StationListParser2;

/**
 * Shows a reply on the main thread: 25 and 30 bring the routes, 145 their real-time arrivals.
 */
final class RouteResultLoadTask implements Runnable {
    final RouteResultActivity activity;

    RouteResultLoadTask(RouteResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            activity.dismissProgress();
            if (activity.responseCode == 25 || activity.responseCode == 30) {
                // Missing or empty data appends nothing, but updateResults still runs and may
                // return 0.
                if (activity.responseData != null && activity.responseData.length != 0) {
                    activity.routes = BusQuery.fromBytes(activity.responseData).getRoutes();
                    activity.lines.addAll(activity.routes);
                }
                // No route ends with the message for the kind of search and closes the screen.
                if (activity.updateResults() == 0) {
                    Toast.makeText(activity, activity.emptyMessage, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                activity.startRefresh(false);
                activity.showRefreshSpeed();
            } else if (activity.responseCode == 145) {
                if (activity.responseData != null && activity.responseData.length != 0) {
                    activity.stationInfo = StationListParser2.parse(activity.responseData);
                    activity.updateResults();
                }
                activity.startRefresh(true);
            }
        } catch (Exception e) {
            // Any exception while decoding or updating closes the screen without a message.
            activity.finish();
        }
    }
}
