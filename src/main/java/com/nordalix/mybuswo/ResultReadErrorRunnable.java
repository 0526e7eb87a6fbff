/*
 * Failed-read path: closes the progress dialog, shows the reading-exception text as a long toast,
 * then finishes the activity.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class ResultReadErrorRunnable implements Runnable {
    final HcResultActivity activity;

    ResultReadErrorRunnable(HcResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.dismissProgress();
        AppConfig.showLongToast(activity, activity.getResources().getString(R.string.reading_exception));
        activity.finish();
    }
}
