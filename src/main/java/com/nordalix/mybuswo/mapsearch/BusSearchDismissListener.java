/*
 * Dialog button listener that finishes the owning BusSearchActivity, whichever button was pressed.
 */
package com.nordalix.mybuswo.mapsearch;

import android.content.DialogInterface;

final class BusSearchDismissListener implements DialogInterface.OnClickListener {
	final BusSearchActivity activity;
	
	BusSearchDismissListener(BusSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭搜索界面
		activity.finish();
	}
}
