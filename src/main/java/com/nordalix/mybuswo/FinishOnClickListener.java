/*
 * Dialog button listener that finishes the UseStatisticActivity, whichever button is pressed.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final UseStatisticActivity activity;
	
	FinishOnClickListener(UseStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
