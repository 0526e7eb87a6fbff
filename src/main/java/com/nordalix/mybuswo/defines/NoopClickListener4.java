/*
 * Dialog click handler with an empty body, used where a button should trigger no action here.
 */
package com.nordalix.mybuswo.defines;

import android.content.DialogInterface;

final class NoopClickListener4 implements android.content.DialogInterface.OnClickListener {
	final BaseActivity activity;

	NoopClickListener4(BaseActivity a){
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
