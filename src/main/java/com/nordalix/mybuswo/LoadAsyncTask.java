/*
 * Runnable whose run executes this AsyncTask, which can happen only once per instance. Its
 * doInBackground only starts a new thread running statisticRequest and returns null at once.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

final class LoadAsyncTask extends AsyncTask<Object, Object, Object> implements Runnable {
	final UseStatisticActivity activity;
	
	LoadAsyncTask(UseStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		new Thread(activity.statisticRequest).start();
		return null;
	}
	
	@Override
	public final void run() {
		execute();
	}
}
