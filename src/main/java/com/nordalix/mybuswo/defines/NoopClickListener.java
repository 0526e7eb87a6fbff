/*
 * Dialog click handler with an empty onClick, for a button that needs no action of its own.
 */
package com.nordalix.mybuswo.defines;

import android.content.DialogInterface;

final class NoopClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseActivity activity;

	NoopClickListener(BaseActivity a){
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
