package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 登录: opens RegisterActivity from the favourite prompt; the board stays underneath.
 */
final class RTimeLoginPromptListener implements DialogInterface.OnClickListener {
	final RTimeActivity activity;

	RTimeLoginPromptListener(RTimeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(this.activity, RegisterActivity.class);
		this.activity.startActivity(intent);
	}
}
