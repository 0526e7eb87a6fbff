/*
 * Dialog button handler that brings the main tab host activity forward with an OpenTabIndex extra
 * of -2, then finishes the current activity.
 */
package com.nordalix.mybuswo.defines;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartMainClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final Context context;

	RestartMainClickListener(BaseActivity a, Context c){
		activity = a;
		context = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.context,
				com.nordalix.mybuswo.MainTabHostActivity.class);
		// REORDER_TO_FRONT brings an existing tab host instance to the front instead of stacking a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("OpenTabIndex",-2);
		activity.startActivity(intent);
		activity.finish();
	}
}
