/*
 * Dialog button handler for AdviceActivity that cancels the advice submit and then clears the
 * progress dialog, whichever button it is attached to.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class AdviceCancelClickListener implements DialogInterface.OnClickListener {
	final AdviceActivity activity;

	AdviceCancelClickListener(AdviceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AdviceActivity.cancelSubmit(activity);
		AdviceActivity.clearProgressDialog(activity);
	}
}
