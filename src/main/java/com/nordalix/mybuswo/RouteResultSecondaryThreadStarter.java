package com.nordalix.mybuswo;

final class RouteResultSecondaryThreadStarter implements Runnable {
    final RouteResultActivity activity;

    RouteResultSecondaryThreadStarter(RouteResultActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Sends the route search (25 or 30) on a new thread.
        new Thread(activity.loadTask).start();
    }
}
