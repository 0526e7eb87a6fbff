package com.nordalix.mybuswo;

import android.content.DialogInterface;

/**
 * 本地保存: keeps the line as a local favourite without logging in.
 */
final class RTimeLocalSaveListener implements DialogInterface.OnClickListener {
	final RTimeActivity activity;

	RTimeLocalSaveListener(RTimeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.addToCollection();
	}
}
