/*
 * Closes the given activity by calling finish on it when the view this listener is attached to is
 * clicked.
 */
package com.nordalix.mybuswo.defines;

import android.app.Activity;
import android.view.View;

/**
 * 结束活动的点击处理侦听器
 * 
 */
final class FinishClickListener implements View.OnClickListener {
	final Activity activity;

	private FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	FinishClickListener(Activity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
