/*
 * Error path for UseStatisticActivity: it closes and clears any progress dialog, shows the
 * reading_exception text as a long toast, and finishes the activity.
 */
package com.nordalix.mybuswo;

import com.nordalix.mybuswo.defines.AppConfig;

final class ReadingErrorRunnable implements Runnable {
	final UseStatisticActivity activity;
	
	ReadingErrorRunnable(UseStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.progressDialog!=null) 
		{
			activity.progressDialog.hide();
			activity.progressDialog.dismiss();
			activity.clearDialog();
		}
		AppConfig.showLongToast(activity,activity.getResources().getString(R.string.reading_exception));
		activity.finish();
	}
}
