/*
 * Runnable that starts activity.dataRequest on a new thread each time it runs.
 */
package com.nordalix.mybuswo.defines;

final class ThreadStarter implements Runnable {
	final BaseActivity activity;

	ThreadStarter(BaseActivity a){
		activity = a;
	}

	@Override
	public void run() {
		Thread t = new Thread(activity.dataRequest);
		t.start();
	}
}
