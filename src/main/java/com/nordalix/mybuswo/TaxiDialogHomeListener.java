/*
 * Dialog button handler that exits the whole app through MainTabHostActivity.exitApp, passing the
 * taxi activity as the context.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.content.DialogInterface;

final class TaxiDialogHomeListener implements DialogInterface.OnClickListener {
	TaxiDialogHomeListener (TaxiActivity a) {
		this.activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		MainTabHostActivity.exitApp((Context) activity);
	}
  final TaxiActivity activity;
}
