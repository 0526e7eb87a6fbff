/*
 * Runnable that starts activity.request on a new thread, keeping the request off the caller's
 * thread.
 */
package com.nordalix.mybuswo.defines;

final class ReloadTask implements Runnable {
	final BaseActivity activity;

	ReloadTask(BaseActivity a){
		activity = a;
	}

	@Override
	public void run() {
		Thread t = new Thread(activity.request);
		t.start();
	}
}
