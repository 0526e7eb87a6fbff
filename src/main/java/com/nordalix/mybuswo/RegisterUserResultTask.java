/*
 * Runnable posted by the registration thread; it calls showResult on the handler's thread.
 */
package com.nordalix.mybuswo;

final class RegisterUserResultTask implements Runnable {
	final RegisterUserActivity activity;

	RegisterUserResultTask(RegisterUserActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.showResult();
	}
}
