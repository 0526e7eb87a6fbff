/*
 * Dialog click listener that leaves offline mode. It clears isOfflineMode, reapplies the
 * application setup, reopens MainTabHostActivity with OpenTabIndex -2 and finishes the current
 * instance.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

final class MainTabRestartClickListener implements
	DialogInterface.OnClickListener {
	final MainTabHostActivity activity;

	MainTabRestartClickListener(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The flag is cleared before applySetup so that the setup runs with offline mode already
		// off.
		AppConfig.isOfflineMode = false;
		ApplicationSetup.applySetup(this.activity);
		Intent intent = new Intent(this.activity, MainTabHostActivity.class);
		// FLAG_ACTIVITY_REORDER_TO_FRONT, bringing an existing MainTabHostActivity
		// forward; offline mode is cleared first.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("OpenTabIndex", -2);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
