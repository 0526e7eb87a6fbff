/*
 * AsyncTask whose background step only starts a new thread running the activity's collectionTask
 * and returns null at once, without waiting for that thread.
 */
package com.nordalix.mybuswo;

import android.os.AsyncTask;

/**
 * 公共交通线路图 添加收藏的类AsyncTask 添加收藏
 */

final class RTimeCollectionTask extends AsyncTask<Object, Object, Object> {
	final RTimeActivity activity;

	RTimeCollectionTask(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	protected Object doInBackground(Object aobj[]) {
	    (new Thread(activity.collectionTask)).start();
	    return null;
	}
}
