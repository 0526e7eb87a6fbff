/*
 * Each run starts the activity's searchTask on a new thread, so the calling thread is not blocked.
 */
package com.nordalix.mybuswo;

final class ResultThreadStarter implements Runnable {
    final HcResultActivity activity;

    ResultThreadStarter(HcResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Thread thread = new Thread(activity.searchTask);
        thread.start();
    }
}
