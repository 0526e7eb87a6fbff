/*
 * Runnable AsyncTask: run() executes the task, whose background step starts the activity's
 * routeQueryTask on a new thread. An AsyncTask can be executed only once, so each instance serves
 * a single run.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

/**
 * 公共交通线路图 查询任务AsyncTask 实时公交 开启实时公交的查询
 */

final class RTimeRouteQueryTask extends AsyncTask<Object, Object, Object> implements Runnable {
	final RTimeActivity activity;

	RTimeRouteQueryTask(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	protected Object doInBackground(Object aobj[]) {
	    (new Thread(activity.routeQueryTask)).start();
	    return null;
	}

	public final void run() {
	    execute();
	}
}
