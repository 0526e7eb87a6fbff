/*
 * Negative-button handler that closes the dialog even when its mShowing flag was left false, by
 * writing that flag through reflection on the dialog's superclass.
 */
package com.nordalix.mybuswo.history;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the field lookup or write throws, the exception is dropped and dismiss() is not
		// reached.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true，使对话框可以被关闭
			field.set(dialog, true);
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
