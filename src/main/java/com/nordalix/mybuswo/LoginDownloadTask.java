/*
 * Runnable that executes itself as an AsyncTask whose background step only starts the activity's
 * splashHandlerHelper on a new thread.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

final class LoginDownloadTask extends AsyncTask implements
	Runnable {
	final LoginActivity activity;

	LoginDownloadTask(LoginActivity outer) {
		this.activity = outer;
	}

	protected final Object doInBackground(Object[] args) {
		new Thread(this.activity.splashHandlerHelper).start();
		return null;
	}

	public final void run() {
		execute();
	}
}
