/*
 * Dialog button handler that hands its stored AdviceActivity to the static
 * AdviceActivity.submitAdvice call. It ignores which dialog or button fired it.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * 意见反馈DialogInterface.OnClickListener
 */
final class AdviceRefreshClickListener implements DialogInterface.OnClickListener {
    final AdviceActivity activity;

    AdviceRefreshClickListener(AdviceActivity adviceactivity) {
	    activity = adviceactivity;
	    return;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	    AdviceActivity.submitAdvice(activity);
	}
}
