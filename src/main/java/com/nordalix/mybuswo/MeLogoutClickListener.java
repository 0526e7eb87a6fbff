/*
 * Dialog click listener on the Me screen that hands its activity, as a Context, to
 * MainTabHostActivity.exitApp.
 */
package com.nordalix.mybuswo;

import android.content.Context;
import android.content.DialogInterface;

final class MeLogoutClickListener implements
	DialogInterface.OnClickListener {
	final MeActivity activity;

	MeLogoutClickListener(MeActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		MainTabHostActivity.exitApp((Context) this.activity);
	}
}
