/*
 * Runnable that executes itself as an AsyncTask; the background step only starts the activity's
 * requestTask on a new thread.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

final class HelpLoadTask extends AsyncTask implements
	Runnable {
	final HelpActivity activity;

	HelpLoadTask(HelpActivity outer) {
		this.activity = outer;
	}

	protected final Object doInBackground(Object[] args) {
		new Thread(this.activity.requestTask).start();
		return null;
	}

	public final void run() {
		execute();
	}
}
