/*
 * Defines an AsyncTask whose background step only launches a new Thread that runs the activity's
 * request Runnable.
 */
package com.nordalix.mybuswo.defines;

import android.os.AsyncTask;

/**
 * 线程调用任务
 * 该任务在后台开启一个新线程，执行活动的请求过程。
 *
 */
final class ThreadStartTask extends AsyncTask {
	final BaseActivity activity;

	ThreadStartTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// The task returns null right after start, so it completes before the request has finished
		// running.
		new Thread(activity.request).start();
		return null;
	}
}
