/*
 * Dismisses the progress display, shows the reading_exception text as a long toast, then closes
 * RouteResultActivity, in that order.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class RouteResultReadErrorTask implements Runnable {
    final RouteResultActivity activity;

    RouteResultReadErrorTask(RouteResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.dismissProgress();
        AppConfig.showLongToast(activity, activity.getResources().getString(R.string.reading_exception));
        activity.finish();
    }
}
