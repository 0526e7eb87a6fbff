/*
 * Dialog button handler that calls MainTabHostActivity.exitApp, passing the owning BaseActivity
 * cast to Context.
 */
package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.content.DialogInterface;

import com.nordalix.mybuswo.MainTabHostActivity;

final class OpenMainClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseActivity activity;

	OpenMainClickListener(BaseActivity a){
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainTabHostActivity.exitApp((Context) activity);
	}
}
