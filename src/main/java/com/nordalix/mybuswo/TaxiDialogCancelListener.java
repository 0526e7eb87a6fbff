/*
 * Cancel button handler of the taxi dialog. It does nothing itself, and the dialog closes on its
 * own when the button is pressed.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

/*
 * 呼叫出租车对话框
 */
final class TaxiDialogCancelListener implements DialogInterface.OnClickListener {
	TaxiDialogCancelListener (TaxiActivity a) {
		this.activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		// 点取消，不干啥，就站那儿发呆
	}
  final TaxiActivity activity;
}
