/*
 * Handles a tap in a text-choice dialog by passing the chosen string to the activity's
 * onSpeechText and then dismissing the dialog.
 */
package com.nordalix.mybuswo.defines;

import android.content.DialogInterface;

/**
 * 文本选择对话框的点击处理侦听器
 * 
 */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
	/**
	 * 选项清单
	 */
	private final String[] items;
	
	/**
	 * 活动对象
	 */
	final BaseActivity activity;

	ChoiceClickListener(BaseActivity activity, final String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped row's position and indexes straight into items, so for example which
		// 2 hands over items[2].
		activity.onSpeechText(this.items[which]);
		dialog.dismiss();
	}
}
