/*
 * Dialog button handler that asks the owning activity to request its data again, passing true to
 * requestData.
 */
package com.nordalix.mybuswo.defines;

import android.content.DialogInterface;

final class ClearHistoryClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseActivity activity;

	ClearHistoryClickListener(BaseActivity a){
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestData(true);
	}
}
