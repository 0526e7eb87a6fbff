/*
 * Dialog click listener that passes the stored Context to MainTabHostActivity.exitApp; it accepts
 * any Context, not only a MainTabHostActivity.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.content.DialogInterface;

final class MainTabExitDialogListener implements
	DialogInterface.OnClickListener {
	private final Context activity;

	MainTabExitDialogListener(Context context) {
		this.activity = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		MainTabHostActivity.exitApp(this.activity);
	}
}
