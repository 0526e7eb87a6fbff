/*
 * Confirm handler of the taxi dialog. It serializes the taxi given at construction into the
 * "TaxiSelected" extra, returns it with RESULT_OK and finishes TaxiListActivity. The taxi is fixed
 * when the listener is built, so each dialog needs its own instance.
 */
package com.nordalix.mybuswo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 确定即选中
 */
final class TaxiListConfirmListener implements DialogInterface.OnClickListener {
	TaxiListConfirmListener(TaxiListActivity a, com.nordalix.mybuswo.defines.StationLocation t) {
		this.activity = a;
		this.taxi = t;
	}
	public final void onClick(DialogInterface dialog, int arg1) {
		Intent intent = new Intent();
		intent.putExtra("TaxiSelected", taxi.toBytes());
		// 成功了
		activity.setResult(Activity.RESULT_OK, intent);
		// 切换回去
		activity.finish();
	}

	private final com.nordalix.mybuswo.defines.StationLocation taxi;
	final TaxiListActivity activity;
}
