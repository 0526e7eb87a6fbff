package com.nordalix.mybuswo;

/**
 * 分派线程处理读取事件
 */
final class StationsResultStartThread implements Runnable {
	StationsResultStartThread(StationsResultActivity a) {
		this.activity = a;
	}
	public void run() {
		// Runs request on a new thread so the posting thread is not blocked.
		Thread th = new Thread(activity.request);
		th.start();
	}
	final StationsResultActivity activity;
}
