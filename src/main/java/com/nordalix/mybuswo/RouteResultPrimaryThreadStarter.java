package com.nordalix.mybuswo;

final class RouteResultPrimaryThreadStarter implements Runnable {
    final RouteResultActivity activity;

    RouteResultPrimaryThreadStarter(RouteResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Each post sends the real-time request (145) on a new thread.
        new Thread(activity.refreshTask).start();
    }
}
