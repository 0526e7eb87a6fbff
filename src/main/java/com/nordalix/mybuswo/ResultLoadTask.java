/*
 * AsyncTask whose background step only launches the result activity's collectTask on another new
 * thread.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

final class ResultLoadTask extends AsyncTask {
	final HcResultActivity activity;

	ResultLoadTask(HcResultActivity outer) {
		this.activity = outer;
	}

	protected final Object doInBackground(Object... params) {
		new Thread(this.activity.collectTask).start();
		return null;
	}
}
