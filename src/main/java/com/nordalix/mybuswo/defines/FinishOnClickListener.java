/*
 * Handles a dialog button by marking the activity as having a pending result and, only when
 * finishAfter was set at construction, finishing the activity.
 */
package com.nordalix.mybuswo.defines;

import android.content.DialogInterface;

/**
 * 点击确定后带有结束活动动作的对话框点击处理侦听器
 * 
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
	/**
	 * 是否结束活动对象
	 */
	private final boolean finishAfter;

	/**
	 * 活动对象
	 */
	final BaseActivity activity;

	FinishOnClickListener(BaseActivity activity, boolean finishAfter) {
		this.activity = activity;
		this.finishAfter = finishAfter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This is set on every button press, before the optional finish.
		activity.hasPendingResult = true;

		if (finishAfter)
			activity.finish();
	}
}
