/*
 * Runnable for the help screen's failure path. It closes the loading dialog if one is shown, shows
 * the reading_exception string as a long toast, then finishes the activity.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class HelpErrorReporter implements Runnable {
	final HelpActivity activity;

	HelpErrorReporter(HelpActivity outer) {
		this.activity = outer;
	}

	public final void run() {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.hide();
			this.activity.loadingDialog.dismiss();
			HelpActivity.clearLoadingDialog(this.activity);
		}
		AppConfig.showLongToast(
				this.activity,
				this.activity.getResources().getString(
						R.string.reading_exception));
		this.activity.finish();
	}
}
