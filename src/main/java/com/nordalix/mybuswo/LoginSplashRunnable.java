/*
 * Runnable that blocks its thread for three seconds, ignoring interruption, then calls
 * LoginActivity.markExitConfirmed.
 */
package com.nordalix.mybuswo;

final class LoginSplashRunnable implements Runnable {
	final LoginActivity activity;

	LoginSplashRunnable(LoginActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException localInterruptedException) {
		}
		LoginActivity.markExitConfirmed(this.activity);
	}
}
