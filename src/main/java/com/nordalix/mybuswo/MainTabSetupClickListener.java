/*
 * Dialog click listener that switches to offline mode. It sets isOfflineMode before applySetup so
 * the setup sees the new value, loads offline data, then posts startupTask to the activity's
 * handler.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ApplicationSetup;

final class MainTabSetupClickListener implements
	DialogInterface.OnClickListener {
	final MainTabHostActivity activity;

	MainTabSetupClickListener(MainTabHostActivity outer) {
		this.activity = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AppConfig.isOfflineMode = true;
		ApplicationSetup.applySetup(this.activity);
		MainTabHostActivity.LoadOfflineData(this.activity);
		this.activity.handler.post(this.activity.startupTask);
	}
}
