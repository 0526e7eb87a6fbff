/*
 * Runnable that rebuilds the station cache from the activity held by the given SyncTask.
 */
package com.nordalix.mybuswo.defines;

final class SyncFinishTask implements Runnable {
	final SyncTask task;

	SyncFinishTask(SyncTask t){
		task = t;
	}

	@Override
	public void run() {
		AppConfig.initStationCache(task.activity);
	}
}
