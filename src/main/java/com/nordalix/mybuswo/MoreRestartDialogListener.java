/*
 * The button hands MoreActivity, cast to Context, to MainTabHostActivity.exitApp; the dialog and
 * button index are ignored.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.content.DialogInterface;

// Dialog onClick listener: exits the app.
final class MoreRestartDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreRestartDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainTabHostActivity.exitApp((Context) activity);
	}
}
