package com.nordalix.mybuswo;


final class ManageLoader implements Runnable {
	final AppointmentManageActivity activity;

	ManageLoader(AppointmentManageActivity activity) {
		this.activity = activity;
	}

	/** The list is loaded by AppointmentActivity; this screen makes no request of its own. */
	public final void run() {
	}
}
