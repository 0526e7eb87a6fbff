/*
 * Starts voice input on click by delegating to the activity's startVoiceInput; the listener holds
 * no state besides the activity.
 */
package com.nordalix.mybuswo.defines;

import android.view.View;

/**
 * 发起语音识别点击处理侦听器
 * 
 * 
 */
final class InvokeClickListener implements View.OnClickListener {
	final BaseActivity activity;

	private InvokeClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	InvokeClickListener(BaseActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		activity.startVoiceInput();
	}
}
