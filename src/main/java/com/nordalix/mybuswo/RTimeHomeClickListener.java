/*
 * Dialog button handler that brings MainTabHostActivity to the front with an OpenTabIndex extra of
 * -2 and then finishes the real-time activity. It calls finish() directly instead of going through
 * exitPage.
 */
package com.nordalix.mybuswo;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 返回主界面DialogInterface.OnClickListener
 */
final class RTimeHomeClickListener implements DialogInterface.OnClickListener {
	final RTimeActivity activity;

	RTimeHomeClickListener(RTimeActivity rtimeactivity) {
	    activity = rtimeactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	    Intent intent = new Intent(activity, MainTabHostActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    intent.putExtra("OpenTabIndex", -2);
	    activity.startActivity(intent);
	    activity.finish();
	}
}
